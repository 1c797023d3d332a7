/*
 * Two static setters that store an AnalyticsTracker and a LocalizedStrings in NewsMediaPage's
 * package-private fields; trackClick reads analytics on video clicks.
 */
package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;

public final class NewsMediaPageInjector {

    public static void setAnalytics(NewsMediaPage target, AnalyticsTracker analytics) {
        target.analytics = analytics;
    }

    public static void setStringProvider(NewsMediaPage target, LocalizedStrings stringProvider) {
        target.stringProvider = stringProvider;
    }
}
