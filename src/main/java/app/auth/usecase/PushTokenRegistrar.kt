/*
 * Subscribes one token for pushes under a fixed device id as a flatMap step, and passes on the
 * token the push repository returns.
 */
package app.auth.usecase

import app.auth.model.Token
import io.reactivex.Single
import io.reactivex.functions.Function

internal class PushTokenRegistrar(private val tokenManager: TokenManager, private val deviceId: String) : Function<Token, Single<Token>> {
    override fun apply(t: Token): Single<Token> {
        return tokenManager.pushRepository.subscribe(t, deviceId)
    }
}
