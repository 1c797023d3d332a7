package com.valraro.verstappen.ui

import f.a.a0.f_2

/**
 * Adapts a Kotlin lambda to f_2 and passes the value on unchanged, null included.
 */
internal class FunctionConsumer<T : Any>(private val function: (T?) -> Unit) : f_2<T> {

    override fun a(t: T?) {
        function(t)
    }
}
