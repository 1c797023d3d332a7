package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;

/**
 * Field injector for NewsMediaPage; called in its constructor before setContent.
 */
public final class NewsMediaPageInjector {

    public static void setAnalytics(NewsMediaPage target, AnalyticsTracker instance) {
        target.analytics = instance;
    }

    public static void setStringProvider(NewsMediaPage target, LocalizedStrings instance) {
        target.stringProvider = instance;
    }
}
