/*
 * Turns an incoming push message into an approval notification and a reactive chain that confirms
 * delivery, then handles any undelivered messages. handleMessage builds a NotificationMessage from
 * the payload and a stored token whose userId matches. It returns a Completable whose work starts
 * only on subscription: the notification is shown first, then delivery is approved. A payload with
 * a missing field, or with no matching token, is only logged and yields an already completed
 * Completable.
 */
package app.notification

import app.push.PushModule
import app.push.interactor.DeliveryErrorHandler
import app.push.interactor.MessageIdMapper
import app.push.interactor.UndeliveredMessagesCallable
import app.push.interactor.UndeliveredSetMapper
import app.push.token.TokenRepository
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

class ApprovalPushHandler(
    private val pushManager: PushModule,
    private val tokenRepository: TokenRepository,
    private val notificationManager: NotificationHelper,
    private val notificationFactory: NotificationsConstants
) {
    fun handleMessage(remoteMessage: RemoteMessage): Completable {
        // blockingGet holds the calling thread until the tokens are loaded, and a failure there is
        // thrown here, not through the returned Completable.
        val tokens = tokenRepository.getTokens().blockingGet()

        // Each missing key or unmatched user makes let return null, so all four fields and the
        // token must be present.
        val message = remoteMessage.let {
            val userId = it.data["userId"] ?: return@let null
            val messageId = it.data["pushapi.messageId"] ?: return@let null
            val pushAuthId = it.data["pushAuthId"] ?: return@let null
            val patchPushUrl = it.data["patchPushUrl"] ?: return@let null
            val token = tokens
                .firstOrNull { item -> item.userId == userId }
                ?: return@let null

            NotificationMessage(
                userId,
                token.id,
                messageId,
                token.userLogin,
                pushAuthId,
                patchPushUrl
            )
        }

        if (message == null) {
            Timber.d("Firebase message received, but couldn't create notification: %s", remoteMessage.data)
            return Completable.complete()
        }

        val messageId = message.messageId
        // doOnError passes a delivery failure to DeliveryErrorHandler but does not swallow it, so
        // the andThen step is skipped and the error still reaches the subscriber.
        val pushInteractor = pushManager.pushInteractor
        return pushInteractor
            .approveDelivery(messageId)
            .doOnError(DeliveryErrorHandler(pushInteractor, messageId))
            .andThen(
                Single.fromCallable(UndeliveredMessagesCallable(pushInteractor))
                    .flatMapObservable(UndeliveredSetMapper)
                    .flatMapCompletable(MessageIdMapper(pushInteractor))
            )
            .doOnSubscribe {
                // Cancelling first leaves only the newest notification for this user shown.
                notificationManager.cancelAuthNotification(message.userId)
                notificationManager.showAuthNotification(message)
            }
    }
}
