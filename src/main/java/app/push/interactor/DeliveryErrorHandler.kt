/*
 * Error callback that adds the message id to the persisted undelivered set, whatever the failure
 * is.
 */
package app.push.interactor

import io.reactivex.functions.Consumer

class DeliveryErrorHandler(
    private val interactor: PushInteractor,
    private val messageId: String
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        interactor.pushMessageRepository.addUndelivered(messageId)
    }
}
