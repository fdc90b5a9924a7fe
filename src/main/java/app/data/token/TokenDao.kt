/*
 * Room data access for the Token table, returning RxJava types. It can insert a row, delete rows
 * by one id or a list of ids, and read one row, all rows, or the rows that match a given source,
 * issuer, userId and userLogin.
 */
package app.data.token

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.auth.model.Token
import app.auth.model.TokenSource
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

@Dao
interface TokenDao {

    @Insert
    fun insert(token: Token)

    @Query("DELETE FROM Token WHERE id = :id")
    fun deleteToken(id: String)

    @Query("DELETE FROM Token WHERE id IN(:ids)")
    fun deleteTokens(ids: List<String>)

    /**
     * Completes empty, with no value and no error, when no row has this id.
     */
    @Query("SELECT * FROM Token WHERE id = :id")
    fun getToken(id: String): Maybe<Token>

    @Query("SELECT * FROM Token")
    fun getTokens(): Single<List<Token>>

    /**
     * Emits the whole table again after every change to it.
     */
    @Query("SELECT * FROM Token")
    fun observeTokens(): Observable<List<Token>>

    /**
     * All four columns must match exactly. For example, a lookup with an empty userId finds only
     * rows stored with an empty userId.
     */
    @Query("SELECT * FROM Token WHERE source = :source AND issuer = :issuer AND userId = :userId AND userLogin = :userLogin")
    fun findTokens(source: TokenSource, issuer: String, userId: String, userLogin: String): Single<List<Token>>
}
