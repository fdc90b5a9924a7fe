/*
 * Wraps a string resource id in a SnackbarMessage with the default duration. It hands the message
 * to the dispatcher's current handler, or queues it until attach if there is none.
 */
package app.snackbar

open class ResourceMessenger(val dispatcher: MessageDispatcher) {

    fun show(resId: Int) {
        val message = SnackbarMessage(MessageText.ResourceText(resId))
        val handler = dispatcher.handler
        when (handler) {
            null -> dispatcher.queue.add(message)
            else -> handler.handle(message)
        }
    }
}
