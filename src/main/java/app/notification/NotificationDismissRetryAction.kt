/*
 * RxJava Action that removes the notification of the message's user through the receiver's action
 * handler.
 */
package app.notification

import io.reactivex.functions.Action
import ru.brirolor.connect.notification.NotificationActionReceiver

class NotificationDismissRetryAction(
    private val receiver: NotificationActionReceiver,
    private val message: NotificationMessage
) : Action {

    override fun run() {
        receiver.actionHandler.cancelAuthNotification(message.userId)
    }
}
