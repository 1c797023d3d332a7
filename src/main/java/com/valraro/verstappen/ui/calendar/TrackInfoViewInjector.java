/*
 * Assigns the given string localizer to a TrackInfoView's localizer field, with no checks.
 */
package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.helpers.LocalizedStrings;

public final class TrackInfoViewInjector {
    public static void injectTrackInfoLocalizer(TrackInfoView target, LocalizedStrings localizer) {
        target.localizer = localizer;
    }
}
