package app.push.interactor

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object UndeliveredSetMapper : Function<Any, ObservableSource<Any>> {

    /**
     * Expects a Set and emits each element; any other input throws ClassCastException.
     */
    override fun apply(t: Any): ObservableSource<Any> {
        @Suppress("UNCHECKED_CAST")
        return Observable.fromIterable(t as Set<Any>)
    }

}
