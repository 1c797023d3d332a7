package com.valraro.verstappen;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActivityThread;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric starts an app in another order than a phone. On a phone the manifest's init
 * providers (Firebase, the social SDK) run before App.onCreate, and App.onCreate runs before any
 * receiver is made; Robolectric creates no providers and makes the manifest's receivers first,
 * whose constructors inject from the component (the widget providers).
 */
@Implements(App.class)
public class ShadowApp extends ShadowApplication {

    @RealObject
    private App app;

    @Implementation
    public static App getInstance() {
        return (App) ActivityThread.currentApplication();
    }

    @Implementation
    protected void onCreate() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        reflector(AppReflector.class, app).onCreate();
    }

    @ForType(App.class)
    interface AppReflector {
        @Direct
        void onCreate();
    }
}
