/*
 * Adapts TokenManager.saveToken to an RxJava Function, so bindDevice can end its chain with
 * flatMapCompletable.
 */
package app.auth.usecase

import app.auth.model.Token
import io.reactivex.Completable
import io.reactivex.functions.Function

internal class TokenSaver(private val tokenManager: TokenManager) : Function<Token, Completable> {
    override fun apply(t: Token): Completable {
        return tokenManager.saveToken(t)
    }
}
