/*
 * Inserts an already built Token through the repository's DAO, blocking the thread that calls it.
 */
package app.push.token

import app.auth.model.Token
import java.util.concurrent.Callable

class InsertTokenCallable(val repository: TokenRepository, val token: Token): Callable<Unit> {
    override fun call() {
        (repository.database.tokenDao()).insert(token)
    }
}
