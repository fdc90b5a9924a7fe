/*
 * Turns a PushResult into the Completable that deletes the token's push subscription. The mapper
 * reuses the API, URL provider and environment provider held by its PushSubscriber. Registered
 * sends a DELETE-style call through unsubscribePush, Idle completes at once, and Failed fails with
 * the stored cause.
 */
package app.push.token

import android.net.Uri
import app.auth.model.PushResult
import app.auth.model.Token
import io.reactivex.Completable
import io.reactivex.Completable.complete
import io.reactivex.Completable.error
import io.reactivex.Single.just
import io.reactivex.functions.Function

/**
 * Maps a push token result to the unsubscribe call.
 */
class PushUnsubscribeMapper(
        val subscriber: PushSubscriber,
        val token: Token
) : Function<PushResult, Completable> {
    override fun apply(pushResult: PushResult): Completable {
        return when(pushResult) {
            is PushResult.Registered -> just(pushResult.pushToken)
                    .flatMapCompletable { pushToken ->
                        val url = if (token.unsubscribeUrl.isEmpty()) {
                            val userId = token.userId
                            // The device id is read from the environment provider on each call.
                            val deviceId = subscriber.environmentInfoProvider.getDeviceId().toString()

                            // The default URL has the form
                            // "<base>/v1.2/push-subscriptions/<pushToken>?userId=<id>&deviceId=<id>".
                            Uri.parse(subscriber.endpointProvider.getBaseUrl())
                                    .buildUpon()
                                    .appendPath("v1.2")
                                    .appendPath("push-subscriptions")
                                    .appendPath(pushToken)
                                    .appendQueryParameter("userId", userId)
                                    .appendQueryParameter("deviceId", deviceId)
                                    .build()
                                    .toString()
                        } else {
                            // A stored unsubscribe URL from an earlier subscribe is used as it is,
                            // without the push token or query parameters.
                            token.unsubscribeUrl
                        }

                        subscriber.serviceApi.unsubscribePush(url)
                    }
            is PushResult.Idle -> complete()
            is PushResult.Failed -> error(pushResult.cause)
        }

    }
}
