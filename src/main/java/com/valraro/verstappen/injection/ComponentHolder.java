/*
 * Holds one process-wide AppComponent: get builds it through init on first use, and each later
 * init call replaces it with a newly built component.
 */
package com.valraro.verstappen.injection;

import com.valraro.verstappen.App;
import com.valraro.verstappen.di.AppModule;

public final class ComponentHolder {

    private static AppComponent component;

    public static AppComponent get() {
        if (component == null) init();
        return component;
    }

    public static void init() {
        component = AppComponentImpl.builder().setAppModule(new AppModule(App.getInstance())).build();
    }
}
