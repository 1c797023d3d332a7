/*
 * Static setters that write collaborators straight into non-private fields of a CalendarFragment.
 * Each method assigns one field and does nothing else, so a field holds whatever was last passed
 * in, null included.
 */
package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.network.OfflineRepository;

public final class CalendarFragmentInjector {
    /**
     * No null check is made here; a null repository is stored as is.
     */
    public static void injectFragmentOfflineRepository(CalendarFragment target, OfflineRepository offlineRepository) {
        target.offlineRepository = offlineRepository;
    }

    /**
     * Stores the analytics tracker.
     */
    public static void injectFragmentAnalytics(CalendarFragment target, AnalyticsTracker analytics) {
        target.analytics = analytics;
    }

    /**
     * Stores the content data source in serverClock.
     */
    public static void injectFragmentServerClock(CalendarFragment target, ContentDataSource serverClock) {
        target.serverClock = serverClock;
    }

    public static void injectFragmentLocalizer(CalendarFragment target, LocalizedStrings stringProvider) {
        target.stringProvider = stringProvider;
    }
}
