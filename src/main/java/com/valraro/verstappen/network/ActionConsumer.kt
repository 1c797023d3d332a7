/*
 * Adapts a Kotlin function into an RxJava Consumer by calling it from accept.
 */
package com.valraro.verstappen.network

import io.reactivex.functions.Consumer

class ActionConsumer<T>(private val function: (t: T) -> Unit) : Consumer<T> {

  override fun accept(t: T) {
    function(t)
  }
}
