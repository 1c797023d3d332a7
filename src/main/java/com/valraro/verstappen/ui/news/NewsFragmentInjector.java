package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LinkOpener;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.network.OfflineRepository;

/**
 * Field injector for NewsFragment; the setter names match the field names, not the injected types.
 */
public final class NewsFragmentInjector {

    public static void setAnalyticsHelper(NewsFragment target, OfflineRepository instance) {
        target.analyticsHelper = instance;
    }

    public static void setRemoteConfig(NewsFragment target, AnalyticsTracker instance) {
        target.remoteConfig = instance;
    }

    public static void setNetworkClient(NewsFragment target, ConfigRepository instance) {
        target.networkClient = instance;
    }

    public static void setStringProvider(NewsFragment target, LocalizedStrings instance) {
        target.stringProvider = instance;
    }

    public static void setNavigationHelper(NewsFragment target, LinkOpener instance) {
        target.navigationHelper = instance;
    }
}
