/*
 * Consumer that ignores its value and asks the receiver's action handler to show the authorization
 * notification for the message's user id.
 */
package app.notification

import io.reactivex.functions.Consumer
import ru.brirolor.connect.notification.NotificationActionReceiver

class NotificationShowRetryConsumer<T>(
    private val receiver: NotificationActionReceiver,
    private val message: NotificationMessage
) : Consumer<T> {
    override fun accept(t: T) {
        receiver.actionHandler.showAuthNotification(message.userId)
    }
}
