/*
 * Logs a throwable at error level; used as the error callback for subscriptions.
 */
package app.passwords.ui

import timber.log.Timber

val ThrowableLogger = { throwable: Throwable ->
    Timber.e(throwable)
}
