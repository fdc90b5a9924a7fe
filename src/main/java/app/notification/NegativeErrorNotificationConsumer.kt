/*
 * Error consumer for the Negative action: it reports the throwable to the receiver's error
 * handler. It then shows an error notification whose button retries Negative with the same
 * message.
 */
package app.notification

import io.reactivex.functions.Consumer
import ru.brirolor.connect.notification.NotificationActionReceiver

class NegativeErrorNotificationConsumer<T>(
    private val receiver: NotificationActionReceiver,
    private val message: NotificationMessage
) : Consumer<T> {
    override fun accept(t: T) {
        // Values must be Throwable; any other value makes this cast throw ClassCastException.
        val throwable = t as Throwable
        receiver.errorHandlerLazy.value.handle(throwable)
        receiver.actionHandler.showErrorNotification(throwable, message,
            NotificationHelper.NotificationAction.Negative
        )
    }
}
