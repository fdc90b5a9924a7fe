/*
 * Presents a Kotlin function as an RxJava Function, passing each input straight to it.
 */
package app.push.token

import io.reactivex.functions.Function

class TokenMapperAdapter(val function: (Any?) -> Any?) : Function<Any?, Any?> {
    override fun apply(t: Any?): Any? = function(t)
}
