package app.push.interactor

import io.reactivex.functions.Function

class MessageIdMapper<T, R>(
    private val interactor: PushInteractor
) : Function<Any, R> {

    /**
     * Expects a String message id and maps it to its delivery Completable.
     */
    override fun apply(t: Any): R {
        return interactor.approveDelivery(t as String) as R
    }

}
