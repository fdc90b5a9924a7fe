/*
 * Logs a throwable at error level through Timber.
 */
package app.passwords.ui

import timber.log.Timber

object ErrorLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) = Timber.e(t)
}
