package com.valraro.verstappen.ui.travel

import com.valraro.verstappen.injection.AppComponent
import d.c.a.a.a

/**
 * Holds the app component so fragments can create their view models.
 */
object ComponentHolder {
    fun initialize(appComponent: AppComponent) {
        // ComponentHolder.component stays null until this runs, and TravelFragment throws when
        // created before it.
        component = a(appComponent)
    }

    var component: a<AppComponent>? = null
        private set
}
