/*
 * Static setters that write the five dependencies of NewsFragment into its package-private fields,
 * one field per method, storing any value given, null included. NewsFragment reads stringProvider
 * when it shows a load-error dialog or the inline retry label, so that field has to be set before
 * any load error reaches the view.
 */
package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LinkOpener;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.network.OfflineRepository;

public final class NewsFragmentInjector {

    public static void setOfflineRepository(NewsFragment target, OfflineRepository offlineRepository) {
        target.offlineRepository = offlineRepository;
    }

    public static void setAnalytics(NewsFragment target, AnalyticsTracker analytics) {
        target.analytics = analytics;
    }

    public static void setConfigRepository(NewsFragment target, ConfigRepository configRepository) {
        target.configRepository = configRepository;
    }

    public static void setStringProvider(NewsFragment target, LocalizedStrings stringProvider) {
        target.stringProvider = stringProvider;
    }

    public static void setNavigationHelper(NewsFragment target, LinkOpener navigationHelper) {
        target.navigationHelper = navigationHelper;
    }
}
