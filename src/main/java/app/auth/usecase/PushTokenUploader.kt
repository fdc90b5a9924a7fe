package app.auth.usecase

import app.auth.model.Token
import io.reactivex.Completable
import io.reactivex.functions.Function

/**
 * Ends the push subscription of one token through the push repository, as a Completable step.
 */
internal class PushTokenUploader(private val tokenManager: TokenManager) : Function<Token, Completable> {
    override fun apply(t: Token): Completable {
        return tokenManager.pushRepository.unsubscribe(t)
    }
}
