/*
 * Registers this device for push delivery and removes that registration, for a given TOTP token.
 * subscribe asks the PushTokenSource for a push token. On Registered, it sends the user id, device
 * id, push token and device description to the subscription URL, then returns a copy of the Token
 * that carries the server's unsubscribe URL. Idle returns the token unchanged and Failed becomes
 * the Single's error. unsubscribe hands the push result to PushUnsubscribeMapper, which reads this
 * class's public fields to build its request.
 */
package app.push.token

import android.net.Uri
import app.api.ApiService
import app.auth.model.PushResult
import app.auth.model.Token
import app.di.modules.util.TotpUrlProvider
import app.environment.EnvironmentInfoProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Single.error
import io.reactivex.Single.just

class PushSubscriber(
        val serviceApi: ApiService,
        val endpointProvider: TotpUrlProvider,
        val environmentInfoProvider: EnvironmentInfoProvider,
        val pushTokenRepository: PushTokenSource) {

    /**
     * @param token TOTP токен доступа (без обновления)
     *
     * @return TOTP токен для работы с API push сервиса
     */
    fun subscribe(token: Token,
                  deviceId: String): Single<Token> = pushTokenRepository.getPushToken()
            .flatMap { pushResult ->
                when(pushResult) {
                    is PushResult.Registered -> {
                        // Wrapping the push token in a Single runs request building inside the
                        // chain, so an exception from the environment provider ends the Single
                        // with that error.
                        just(pushResult.pushToken)
                                .map {
                                    val environmentInfo = environmentInfoProvider.getEnvironmentInfo()

                                    // The device description map sends manufacturer, model,
                                    // platform and OS version under fixed keys.
                                    val request = app.api.model.ApiPushSubscriptionRequest(
                                            token.userId,
                                            deviceId,
                                            it,
                                            mapOf(
                                                    "vendor" to environmentInfo.deviceManufacturer,
                                                    "model" to environmentInfo.deviceModel,
                                                    "platform" to environmentInfo.devicePlatform,
                                                    "osVersion" to environmentInfo.deviceSystemVersion
                                            ))

                                    request
                                }
                                .flatMap {
                                    // A token without a stored subscribe URL uses the default path
                                    // built on the base URL, for example
                                    // "<base>/v1.2/push-subscriptions".
                                    val url = if (token.subscribeUrl.isEmpty()) {
                                        Uri.parse(endpointProvider.getBaseUrl())
                                                .buildUpon()
                                                .appendPath("v1.2")
                                                .appendPath("push-subscriptions")
                                                .build()
                                                .toString()
                                    } else {
                                        token.subscribeUrl
                                    }

                                    serviceApi.subscribePush(url, it)
                                }
                                .map {
                                    // The new Token copies every field of the input except
                                    // unsubscribeUrl, which comes from the response. A null value
                                    // is stored as "", and PushUnsubscribeMapper reads "" as a
                                    // request to build its default URL.
                                    Token(token.id,
                                            token.value,
                                            token.issuer,
                                            token.source,
                                            token.userId,
                                            token.userLogin,
                                            token.subscribeUrl,
                                            it.unsubscribeUrl ?: "")
                                }
                    }
                    is PushResult.Idle -> just(token)
                    is PushResult.Failed -> error(pushResult.cause)
                }
            }

    /**
     * Ends the token's push subscription at the server.
     */
    fun unsubscribe(token: Token): Completable =
        pushTokenRepository.getPushToken().flatMapCompletable(PushUnsubscribeMapper(this, token))
}
