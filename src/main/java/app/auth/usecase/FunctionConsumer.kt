/*
 * Adapts a Kotlin lambda to RxJava's Consumer by forwarding each value.
 */
package app.auth.usecase

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
