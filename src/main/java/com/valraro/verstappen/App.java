/*
 * Opens preferences on every start, then does one-time setup on first creation. That setup records
 * the singleton, injects fields from the component and passes the component to the travel
 * feature's holder. It also plants a Timber tree that sends warnings and errors to Crashlytics.
 * The Facebook calls run after this on every onCreate.
 */
package com.valraro.verstappen;

import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.livedata.Prefs;

public class App extends androidx.multidex.MultiDexApplication {
    AnalyticsTracker analyticsTracker;
    LocalizedStrings localizedStrings;

    /**
     * Null until the first onCreate runs, so getInstance returns null before then.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this, "pilot_prefs");

        if (instance == null) {

            instance = this;
            ComponentHolder.get();

            ComponentHolder.get()
                    .inject(this);
            com.valraro.verstappen.ui.travel.ComponentHolder.INSTANCE.initialize(ComponentHolder.get());

            plantCrashlyticsTree();
        }

        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
    }

    private void plantCrashlyticsTree() {
        timber.log.Timber.plant(new CrashlyticsTree());
    }

    private static class CrashlyticsTree extends timber.log.Timber.Tree {

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Only WARN and ERROR are forwarded, and only the throwable t is recorded; the tag and
            // message are dropped.
            if (priority == Log.ERROR || priority == Log.WARN) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }
}
