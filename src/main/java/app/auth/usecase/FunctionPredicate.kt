/*
 * An RxJava predicate over errors that is true only for a Retrofit HTTP 404.
 */
package app.auth.usecase

import io.reactivex.functions.Predicate

internal class FunctionPredicate(private val predicate: (Throwable) -> Boolean) : Predicate<Throwable> {
    override fun test(e: Throwable): Boolean {
        return HttpNotFoundChecker.isHttpNotFoundError(e)
    }
}
