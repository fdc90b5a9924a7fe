/*
 * Wraps the token DAO for callers. Deletes are deferred: no row is removed until the Completable
 * is subscribed, and the work runs on the thread that subscribes. getToken is moved onto the io
 * scheduler. The other reads return the DAO streams as they are, so the caller chooses their
 * threads.
 */
package app.push.token

import app.api.ApiService
import app.auth.model.Token
import app.auth.model.TokenSource
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ru.brirolor.connect.repository.Database

class TokenRepository(val database: Database, val serviceApi: ApiService, val tokenMapper: TokenHolder) {

    /**
     * Subscribing twice runs the delete twice.
     */
    fun deleteToken(id: String) : Completable =
        Completable.fromCallable { database.tokenDao().deleteToken(id) }

    fun deleteTokens(ids: List<String>) : Completable =
        Completable.fromCallable { database.tokenDao().deleteTokens(ids) }

    fun getToken(id: String) : Maybe<Token> = database.tokenDao().getToken(id).subscribeOn(Schedulers.io())

    fun getTokens() : Single<List<Token>> = database.tokenDao().getTokens()

    fun observeTokens() : Observable<List<Token>> = database.tokenDao().observeTokens()

    /**
     * Passes the four fields to the DAO, which matches each one exactly.
     */
    fun findTokens(source: TokenSource, issuer: String, userId: String, userLogin: String) : Single<List<Token>> =
        database.tokenDao().findTokens(source, issuer, userId, userLogin)
}
