package com.valraro.verstappen.ui.travel

import com.valraro.verstappen.injection.AppComponent

/**
 * Holds the app component so fragments can create their view models.
 */
object ComponentHolder {
    fun initialize(appComponent: AppComponent) {
        // ComponentHolder.component stays null until this runs, and TravelFragment throws when
        // created before it.
        component = lazyOf(appComponent)
    }

    var component: Lazy<AppComponent>? = null
        private set
}
