package com.valraro.verstappen;

import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;

/**
 * Sets App's package-private fields from outside the instance, as used by injection.
 */
public final class AppComponentInjector {
    public static void setNetComponent(App instance, AnalyticsTracker netComponent) {
        instance.netComponent = netComponent;
    }

    public static void setDataComponent(App instance, LocalizedStrings dataComponent) {
        instance.dataComponent = dataComponent;
    }
}
