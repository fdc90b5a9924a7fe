/*
 * Handles taps on the Approve and Decline actions of a sign-in notification. onReceive reads the
 * NotificationMessage and the device id, then picks a chain by the intent action. Approve loads
 * the token by message.tokenId and maps it through PatchRequestMapper into a Completable. Decline
 * calls confirmPushAuthorization with a false answer and no code, wrapped in withRetry. Both
 * chains go through applySchedulers, show a notification on subscribe and end in a dismiss action
 * or an error consumer, each built from this receiver and the message.
 */
package ru.brirolor.connect.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.api.model.ApiPushAuthorizationRequest
import app.auth.usecase.AuthUseCases
import app.auth.usecase.PatchRequestMapper
import app.notification.NegativeErrorNotificationConsumer
import app.notification.NotificationDismissAction
import app.notification.NotificationDismissRetryAction
import app.notification.NotificationHelper
import app.notification.NotificationMessage
import app.notification.NotificationShowConsumer
import app.notification.NotificationShowRetryConsumer
import app.notification.NotificationsConstants
import app.notification.PositiveErrorNotificationConsumer
import app.ui.error.ErrorHandler
import app.util.applySchedulers
import app.util.withRetry
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Answers a sign-in request from its notification: Approve sends the account's current code,
 * Decline sends a refusal. Meanwhile a progress notification shows; it goes on success and
 * becomes an error notification with Retry on failure.
 */
class NotificationActionReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Public, unlike useCases; onReceive hands this receiver to every consumer and action it
     * builds.
     */
    val actionHandler: NotificationHelper by inject()
    /**
     * Kept as the Lazy itself rather than delegated, so the ErrorHandler is created only when its
     * value is first read.
     */
    val errorHandlerLazy: Lazy<ErrorHandler> = inject()
    private val useCases: AuthUseCases by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // Without a payload the broadcast is ignored: nothing is sent and no notification changes.
        val message = intent.getParcelableExtra<NotificationMessage>(NotificationsConstants.EXTRA_NOTIFICATION_PAYLOAD) ?: return
        val deviceId = useCases.deviceInfoRepository.getDeviceId()
        when (intent.action) {
            // Approve: the code comes from the token found by tokenId. Unlike Decline, this chain
            // has no withRetry.
            NotificationHelper.NotificationAction.Positive.name ->
                useCases.totpInteractor.getTokenById(message.tokenId)
                    .flatMapCompletable(PatchRequestMapper(useCases, deviceId, message.patchPushUrl))
                    .applySchedulers()
                    .doOnSubscribe(NotificationShowConsumer(this, message))
                    .subscribe(NotificationDismissAction(this, message), PositiveErrorNotificationConsumer(this, message))
            // Decline sends false with a null code, so it needs no token. An action matching
            // neither name does nothing.
            NotificationHelper.NotificationAction.Negative.name ->
                useCases.totpAuthRepository.serviceApi
                    .confirmPushAuthorization(message.patchPushUrl, ApiPushAuthorizationRequest(deviceId, false, null))
                    .withRetry()
                    .applySchedulers()
                    .doOnSubscribe(NotificationShowRetryConsumer(this, message))
                    .subscribe(NotificationDismissRetryAction(this, message), NegativeErrorNotificationConsumer(this, message))
        }
    }
}
