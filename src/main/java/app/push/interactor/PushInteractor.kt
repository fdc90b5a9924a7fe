/*
 * Coordinates delivery reports: approveDelivery calls the API, and when the call succeeds or gets
 * a 400 or 404 response, it removes the id from the persisted undelivered set.
 */
package app.push.interactor

import app.push.PushCredentials
import app.push.repository.PushMessageRepository
import app.push.repository.PushRepository
import app.push.repository.PushTokenRepository
import io.reactivex.Completable

class PushInteractor(
    val pushRepository: PushRepository,
    val pushCredentials: PushCredentials,
    pushTokenRepository: PushTokenRepository,
    val pushMessageRepository: PushMessageRepository
) {

    /**
     * Nothing runs until subscribed. Any other error reaches the subscriber and leaves the stored
     * set unchanged.
     */
    fun approveDelivery(messageId: String): Completable {
        return pushRepository.pushApi.markDelivered(messageId)
            .onErrorComplete(ClientErrorFilter)
            .doOnComplete { pushMessageRepository.removeUndelivered(messageId) }
    }

}
