/*
 * Static setters that store the given tracker and string helper in an App instance's
 * package-private fields; each call overwrites any earlier value.
 */
package com.valraro.verstappen;

import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;

public final class AppComponentInjector {
    public static void setAnalyticsTracker(App instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void setLocalizedStrings(App instance, LocalizedStrings localizedStrings) {
        instance.localizedStrings = localizedStrings;
    }
}
