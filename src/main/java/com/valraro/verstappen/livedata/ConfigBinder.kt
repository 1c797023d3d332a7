package com.valraro.verstappen.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes this [LiveData] and passes only non-null values to [fn].
 */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, fn: (value: T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(o: T) {
            // Null values are dropped here, so fn never sees null even when T is a nullable type.
            o?.let(fn)
        }
    })
}

/**
 * Observes this [LiveData] and passes every value, including null, to [fn].
 */
fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, fn: (value: T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(o: T) {
            // Null is passed through unchanged, so fn must handle it when T is nullable.
            fn(o)
        }
    })
}
