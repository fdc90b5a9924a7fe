/*
 * Error consumer for the Positive action: it reports the throwable to the receiver's error
 * handler. It then shows an error notification whose button retries Positive with the same
 * message.
 */
package app.notification

import io.reactivex.functions.Consumer
import ru.brirolor.connect.notification.NotificationActionReceiver

class PositiveErrorNotificationConsumer<T>(
    private val receiver: NotificationActionReceiver,
    private val message: NotificationMessage
) : Consumer<T> {

    override fun accept(t: T) {
        // Values must be Throwable; any other value makes this cast throw ClassCastException.
        val throwable = t as Throwable
        receiver.errorHandlerLazy.value.handle(throwable)
        receiver.actionHandler.showErrorNotification(throwable, message,
            NotificationHelper.NotificationAction.Positive
        )
    }
}
