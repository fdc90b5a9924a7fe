/*
 * Each call reads the persisted undelivered message ids again and returns the current set.
 */
package app.push.interactor

import java.util.concurrent.Callable

class UndeliveredMessagesCallable(
    private val interactor: PushInteractor
) : Callable<Set<String>> {

    override fun call(): Set<String> {
        return interactor.pushMessageRepository.getUndelivered()
    }
}
