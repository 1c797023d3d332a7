package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.network.OfflineRepository;

/**
 * Static setters that assign the CalendarFragment dependencies. Each method name and parameter
 * name may not match the field being assigned, so check which field each one writes.
 */
public final class CalendarFragmentInjector {
    public static void injectFragmentRankingStore(CalendarFragment target, OfflineRepository viewModelFactory) {
        target.viewModelFactory = viewModelFactory;
    }

    /**
     * Despite the method name, this stores the analytics tracker.
     */
    public static void injectFragmentDataSource(CalendarFragment target, AnalyticsTracker analytics) {
        target.analytics = analytics;
    }

    /**
     * Despite the method name, this stores the content data source in sessionManager.
     */
    public static void injectFragmentSettings(CalendarFragment target, ContentDataSource sessionManager) {
        target.sessionManager = sessionManager;
    }

    public static void injectFragmentLocalizer(CalendarFragment target, LocalizedStrings stringProvider) {
        target.stringProvider = stringProvider;
    }
}
