/*
 * Push token source whose Single always emits PushResult.Idle and never fails.
 */
package app.di.modules.util

import app.auth.model.PushResult
import app.push.token.PushTokenSource
import io.reactivex.Single

class PushTokenUnavailableSource : PushTokenSource {

    override fun getPushToken(): Single<PushResult> = Single.just(PushResult.Idle)

}
