package app.passwords.ui

import io.reactivex.functions.Function

class MappingFunction<A, B>(private val function: (A) -> B) : Function<A, B> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: A): B {
        return function(value) as B
    }
}
