/*
 * Deletes every token in the given list through one repository call, passing their ids in list
 * order.
 */
package app.auth.usecase

import app.auth.model.Token
import io.reactivex.Completable
import io.reactivex.functions.Function

internal class TokenIdsDeleter(private val tokenManager: TokenManager) : Function<List<Token>, Completable> {
    override fun apply(tokenList: List<Token>): Completable {
        val tokenRepository = tokenManager.tokenRepository
        // Presized to the list length, so adding ids never regrows it.
        val arrayList = ArrayList<String>(tokenList.size)
        for (token in tokenList) {
            arrayList.add(token.id)
        }
        return tokenRepository.deleteTokens(arrayList)
    }
}
