package app.push.interactor

import java.util.concurrent.Callable

class UndeliveredMessagesCallable(
    private val interactor: PushInteractor
) : Callable<Any> {

    /**
     * Returns the stored undelivered set, empty when nothing was saved.
     */
    override fun call(): Any {
        return interactor.pushMessageRepository.getUndelivered()
    }
}
