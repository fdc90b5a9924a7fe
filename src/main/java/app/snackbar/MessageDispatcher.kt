package app.snackbar

class MessageDispatcher {
    /**
     * While null, messages are kept in queue instead of shown.
     */
    var handler: MessageHandler? = null
    val queue: MutableList<Message> = ArrayList()
}
