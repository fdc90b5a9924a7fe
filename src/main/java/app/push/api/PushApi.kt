/*
 * Retrofit description of the push server's calls: it reports a message as delivered and returns a
 * Completable.
 */
package app.push.api

import io.reactivex.Completable
import retrofit2.http.PUT
import retrofit2.http.Path

interface PushApi {

    @PUT("push/v2/messages/{messageId}/delivery")
    fun markDelivered(@Path("messageId") messageId: String): Completable

}
