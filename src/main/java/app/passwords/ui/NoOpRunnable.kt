/*
 * An RxJava Action that does nothing, used as a completion callback.
 */
package app.passwords.ui

import io.reactivex.functions.Action

object NoOpRunnable : Action {

    override fun run() {
        // do nothing
    }
}
