/*
 * Builds a new AnalyticsTracker from the App singleton on every call, not from an injected
 * context.
 */
package com.valraro.verstappen.di;

import com.valraro.verstappen.App;
import com.valraro.verstappen.helpers.AnalyticsTracker;

public class AppStorageModule {

    protected AnalyticsTracker createAppStorage() {
        return new AnalyticsTracker(App.getInstance());
    }
}
