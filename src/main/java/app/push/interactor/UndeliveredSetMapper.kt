/*
 * Flattens a set of message ids into an Observable that emits them one by one, in the set's
 * iteration order.
 */
package app.push.interactor

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object UndeliveredSetMapper : Function<Set<String>, ObservableSource<String>> {

    /**
     * Emits each id of the set.
     */
    override fun apply(t: Set<String>): ObservableSource<String> {
        return Observable.fromIterable(t)
    }

}
