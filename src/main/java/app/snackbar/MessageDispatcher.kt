package app.snackbar

class MessageDispatcher {
    /**
     * While null, messages are kept in queue instead of shown.
     */
    var handler: MessageHandler? = null
    val queue: MutableList<Message> = ArrayList()

    /**
     * The handler shows what waited in the queue, then each new message.
     */
    fun attach(handler: MessageHandler) {
        this.handler = handler
        queue.forEach(handler::handle)
        queue.clear()
    }

    fun detach() {
        handler = null
    }
}
