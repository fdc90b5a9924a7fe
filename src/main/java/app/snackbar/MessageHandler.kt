/*
 * Contract for showing a Message; ResourceMessenger and MessageDispatcher pass messages to it.
 */
package app.snackbar

interface MessageHandler {
    fun handle(message: Message)
}
