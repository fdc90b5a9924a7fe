/*
 * Wraps a Kotlin lambda as an RxJava Consumer of any value.
 */
package app.passwords.ui

import io.reactivex.functions.Consumer

class ConsumerFunction(
    private val callback: (Any) -> Unit
) : Consumer<Any> {

    override fun accept(t: Any) = callback(t)
}
