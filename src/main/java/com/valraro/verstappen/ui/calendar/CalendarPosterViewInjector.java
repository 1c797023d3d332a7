/*
 * Static setters that assign the analytics tracker and the string localizer directly into a
 * CalendarPosterView's fields, one field per method, with no checks.
 */
package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;

public final class CalendarPosterViewInjector {
    public static void injectPosterAnalytics(CalendarPosterView target, AnalyticsTracker analytics) {
        target.analytics = analytics;
    }

    public static void injectPosterLocalizer(CalendarPosterView target, LocalizedStrings stringProvider) {
        target.stringProvider = stringProvider;
    }
}
