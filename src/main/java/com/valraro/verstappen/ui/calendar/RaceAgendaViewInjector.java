/*
 * Assigns the given string localizer to a RaceAgendaView's localizer field, with no checks.
 */
package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.helpers.LocalizedStrings;

public final class RaceAgendaViewInjector {
    public static void injectAgendaLocalizer(RaceAgendaView target, LocalizedStrings localizer) {
        target.localizer = localizer;
    }
}
