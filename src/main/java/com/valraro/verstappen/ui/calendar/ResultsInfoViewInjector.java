/*
 * Assigns the given string localizer to a ResultsInfoView's localizer field, with no checks.
 */
package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.helpers.LocalizedStrings;

public final class ResultsInfoViewInjector {
    public static void injectResultsLocalizer(ResultsInfoView target, LocalizedStrings localizer) {
        target.localizer = localizer;
    }
}
