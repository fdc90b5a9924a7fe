/*
 * Maps each stored token to a code through TokenManager.generateToken, keeping list order; every
 * element reads the clock when mapped.
 */
package app.auth.usecase

import app.auth.model.Token
import app.auth.model.TotpPassword
import io.reactivex.functions.Function

internal class TokenListGenerator(private val tokenManager: TokenManager) : Function<List<Token>, List<TotpPassword>> {
    override fun apply(list: List<Token>): List<TotpPassword> =
            list.map {
                tokenManager.generateToken(it.id, it.value, it.issuer, it.source, it.userId, it.userLogin)
            }
}
