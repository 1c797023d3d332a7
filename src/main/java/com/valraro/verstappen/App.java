package com.valraro.verstappen;

import android.util.Log;

import com.facebook.c0.g_2;
import com.facebook.j_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valraro.verstappen.di.ComponentHolder;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.livedata.Prefs;
import com.valraro.verstappen.ui.travel.TravelComponentHolder;

/**
 * Sets up a process-wide singleton. Prefs is initialised before anything else, because the code
 * below may read preferences.
 */
public class App extends c.o.b_2 {
    AnalyticsTracker netComponent;
    LocalizedStrings dataComponent;

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this, "pilot_prefs");

        // The guard lets injection, component setup and tree planting run only once, even if
        // onCreate is called again.
        if (instance == null) {

            instance = this;
            ComponentHolder.get();

            ComponentHolder.get()
                    .inject(this);
            TravelComponentHolder.instance.initialize(ComponentHolder.get());

            plantCrashlyticsTree();
        }

        // These two calls sit outside the guard, so they run on every onCreate.
        j_2.z(this);
        g_2.a(this);
    }

    private void plantCrashlyticsTree() {
        l.a.a.g(new CrashlyticsTree());
    }

    private static class CrashlyticsTree extends l.a.a.b_2 {

        @Override
        protected void j(int priority, String tag, String message, Throwable t) {
            // Only warnings and errors are reported. The Throwable is passed on unchanged and may
            // be null when a log call has none.
            if (priority == Log.ERROR || priority == Log.WARN) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }
}
