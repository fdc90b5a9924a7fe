/*
 * Builds an External token from an otpauth value through the repository's mapper and inserts it on
 * the calling thread.
 */
package app.push.token

import java.util.concurrent.Callable

class CreateTokenCallable(val repository: TokenRepository, val value: String, val issuer: String, val userLogin: String): Callable<Unit> {
    override fun call() {
        // The mapper gives a fresh random id on each call, so repeated calls insert separate rows.
        val token = repository.tokenMapper.encode(value, issuer, userLogin)
        (repository.database.tokenDao()).insert(token)
    }
}
