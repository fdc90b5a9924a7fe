/*
 * An RxJava Action whose run does nothing, for callbacks needing no completion work.
 */
package app.passwords.ui

import io.reactivex.functions.Action

object NoOpAction : Action {

    override fun run() {
        // Do Nothing
    }
}
