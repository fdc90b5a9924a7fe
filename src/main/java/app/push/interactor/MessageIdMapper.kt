package app.push.interactor

import io.reactivex.Completable
import io.reactivex.functions.Function

class MessageIdMapper(
    private val interactor: PushInteractor
) : Function<String, Completable> {

    /**
     * Maps a message id to its delivery Completable.
     */
    override fun apply(t: String): Completable {
        return interactor.approveDelivery(t)
    }

}
