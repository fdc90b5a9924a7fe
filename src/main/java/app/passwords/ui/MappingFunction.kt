/*
 * Wraps a Kotlin lambda as an RxJava Function, calling it for each value.
 */
package app.passwords.ui

import io.reactivex.functions.Function

class MappingFunction<A, B>(private val function: (A) -> B) : Function<A, B> {

    override fun apply(value: A): B {
        return function(value)
    }
}
