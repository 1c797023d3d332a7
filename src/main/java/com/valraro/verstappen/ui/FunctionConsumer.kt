package com.valraro.verstappen.ui

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to Consumer and passes the value on unchanged, null included.
 */
internal class FunctionConsumer<T : Any>(private val function: (T?) -> Unit) : Consumer<T> {

    override fun accept(t: T?) {
        function(t)
    }
}
