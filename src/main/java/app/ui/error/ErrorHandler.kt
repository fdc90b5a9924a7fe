/*
 * Maps a throwable to a string resource and reports it through an optional display callback,
 * always logging it as well. The message is picked in order: network failures by IOException
 * subtype, then server errors, then the caller's default, then a generic fallback. The original
 * throwable is logged exactly once on every path, including when the display callback itself
 * throws.
 */
package app.ui.error

import android.app.Application
import androidx.annotation.StringRes
import app.auth.error.isServerError
import ru.brirolor.connect.R
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException

class ErrorHandler(private val application: Application) {
    /**
     * IOException is checked first, so a SocketTimeoutException gives the unreachable message even
     * if it would also count as a server error; defaultRes applies only when neither case matches.
     */
    fun getErrorMessageRes(throwable: Throwable, defaultRes: Int?): Int {
        return when {
            throwable is IOException -> {
                when {
                    throwable is SocketTimeoutException -> R.string.error_network_unreachable
                    throwable is SSLException -> R.string.error_network_untrusted
                    else -> R.string.error_network_disconnected
                }
            }
            throwable.isServerError() -> R.string.error_network_internal
            defaultRes != null -> defaultRes
            else -> R.string.error_network_default
        }
    }

    fun handle(
        throwable: Throwable,
        displayMessage: ((Int) -> Unit)? = null,
        defaultRes: Int? = null
    ) {
        showErrorMessage(throwable, displayMessage, getErrorMessageRes(throwable, defaultRes))
    }

    fun showErrorMessage(
        throwable: Throwable,
        displayMessage: ((Int) -> Unit)?,
        @StringRes messageId: Int
    ) {
        if (displayMessage != null) {
            try {
                displayMessage(messageId)
            } catch (e: Throwable) {
                try {
                    Timber.w(e, "Display error message failed")
                } finally {
                    Timber.e(throwable, "%s", application.resources.getString(messageId))
                }
                // Returns here because the original error is already logged, which avoids logging
                // it twice.
                return
            }
        }
        // Reached without a callback or after it succeeds, so a shown message is also logged.
        Timber.e(throwable, "%s", application.resources.getString(messageId))
    }
}
