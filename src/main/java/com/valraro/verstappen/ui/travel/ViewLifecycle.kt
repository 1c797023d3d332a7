package com.valraro.verstappen.ui.travel

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a value, such as a view binding, for the life of the fragment's view. Set it in
 * onCreateView; it is dropped when the view is destroyed, so no views outlive onDestroyView, and
 * reading it while no view exists throws.
 */
fun <T : Any> viewLifecycle(): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T>, LifecycleEventObserver {
        private var value: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            return value ?: throw IllegalStateException("${property.name} is only available while the fragment's view exists")
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            this.value = value
            thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                value = null
            }
        }
    }
