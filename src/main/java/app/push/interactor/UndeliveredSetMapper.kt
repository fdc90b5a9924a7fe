package app.push.interactor

import io.reactivex.Observable
import io.reactivex.functions.Function

object UndeliveredSetMapper : Function<Any, Any> {

    /**
     * Expects a Set and emits each element; any other input throws ClassCastException.
     */
    override fun apply(t: Any): Any {
        return Observable.fromIterable(t as Set<*>)
    }

}
