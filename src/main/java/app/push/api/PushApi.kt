package app.push.api

import io.reactivex.Completable
import p.h0.p_2
import retrofit2.http.Path

interface PushApi {

    /**
     * The messageId path segment is filled from the parameter.
     */
    @p_2("push/v2/messages/{messageId}/delivery")
    fun markDelivered(@Path("messageId") messageId: String): Completable

}
