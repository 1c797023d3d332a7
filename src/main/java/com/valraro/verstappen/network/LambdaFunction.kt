/*
 * Adapts a Kotlin function into an RxJava Function whose apply returns the function's result.
 */
package com.valraro.verstappen.network

import io.reactivex.functions.Function

class LambdaFunction<T : Any, R : Any>(private val function: (T) -> R) : Function<T, R> {

  override fun apply(t: T): R {
    return function(t)
  }

}
