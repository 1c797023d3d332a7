/*
 * Static setters that each write one dependency into a package-private NewsDetailActivity field:
 * analytics, serverClock (a ContentDataSource) and stringProvider. They do no checks, so whatever
 * value is passed, null included, is stored.
 */
package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;

public final class NewsDetailActivityInjector {

    public static void setAnalytics(NewsDetailActivity target, AnalyticsTracker analytics) {
        target.analytics = analytics;
    }

    public static void setServerClock(NewsDetailActivity target, ContentDataSource serverClock) {
        target.serverClock = serverClock;
    }

    public static void setStringProvider(NewsDetailActivity target, LocalizedStrings stringProvider) {
        target.stringProvider = stringProvider;
    }
}
