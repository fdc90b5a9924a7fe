/*
 * Source of the push token result used by PushSubscriber and PushUnsubscribeMapper.
 */
package app.push.token

import app.auth.model.PushResult
import io.reactivex.Single

interface PushTokenSource {
    fun getPushToken(): Single<PushResult>
}
