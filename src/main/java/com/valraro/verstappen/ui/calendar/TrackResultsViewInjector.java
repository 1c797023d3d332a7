/*
 * Assigns the given string localizer to a TrackResultsView's localizer field, with no checks made.
 */
package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.helpers.LocalizedStrings;

public final class TrackResultsViewInjector {
    public static void injectTrackResultsLocalizer(TrackResultsView target, LocalizedStrings localizer) {
        target.localizer = localizer;
    }
}
