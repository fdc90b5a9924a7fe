/*
 * Deletes all tokens in the list through one deleteTokens call by id; saveToken uses it to clear
 * matching stored accounts before inserting a replacement.
 */
package app.auth.usecase

import app.auth.model.Token
import io.reactivex.Completable
import io.reactivex.functions.Function

internal class TokenIdsRemover(private val tokenManager: TokenManager) : Function<List<Token>, Completable> {
    override fun apply(tokens: List<Token>): Completable {
        val tokenRepository = tokenManager.tokenRepository
        // Sized to the token count, which is also the id count.
        val tmp = ArrayList<String>(tokens.size)
        for (token in tokens) {
            val tokenId = token.id
            tmp.add(tokenId)
        }
        return tokenRepository.deleteTokens(tmp)
    }
}
