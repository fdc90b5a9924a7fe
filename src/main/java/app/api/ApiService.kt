/*
 * Retrofit endpoints for device binding, push subscription and unsubscription, push authorization
 * replies and reachability pings, all returning RxJava types. No endpoint has a fixed path: each
 * takes its full address at call time through @Url, and binding and subscription responses carry
 * such addresses in subscribeUrl and unsubscribeUrl.
 */
package app.api

import app.api.model.ApiDeviceBindingRequest
import app.api.model.ApiDeviceBindingResponse
import app.api.model.ApiPushAuthorizationRequest
import app.api.model.ApiPushSubscriptionRequest
import app.api.model.ApiPushSubscriptionResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HEAD
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

    @PATCH
    fun confirmPushAuthorization(
        @Url url: String,
        @Body request: ApiPushAuthorizationRequest
    ): Completable

    @POST
    fun subscribePush(
        @Url url: String,
        @Body request: ApiPushSubscriptionRequest
    ): Single<ApiPushSubscriptionResponse>

    @DELETE
    fun unsubscribePush(
        @Url url: String
    ): Completable

    @POST
    fun bindDevice(
        @Url bindDeviceUrl: String,
        @Body request: ApiDeviceBindingRequest
    ): Single<ApiDeviceBindingResponse>

    /**
     * Returning Response keeps non-2xx statuses as values instead of errors; a HEAD reply has no
     * body.
     */
    @HEAD
    fun ping(
        @Url pingUrl: String
    ): Single<Response<Void>>
}
