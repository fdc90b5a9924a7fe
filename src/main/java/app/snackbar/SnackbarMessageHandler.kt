/*
 * Shows SnackbarMessages as Material Snackbars on the activity's content view, using the activity
 * as the Context to resolve text.
 */
package app.snackbar

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

open class SnackbarMessageHandler(val activity: Activity) : MessageHandler {

    override fun handle(message: Message) {
        when (message) {
            is EmptyMessage -> throw NullPointerException()
            is SnackbarMessage -> {
                // Only Short gives a shorter display; Default and Long both give LENGTH_LONG.
                val length = when (message.duration) {
                    SnackbarDuration.Default -> Snackbar.LENGTH_LONG
                    SnackbarDuration.Short -> Snackbar.LENGTH_SHORT
                    SnackbarDuration.Long -> Snackbar.LENGTH_LONG
                }
                val text: String = message.text.resolve(activity)
                val view = activity.findViewById<View>(android.R.id.content)
                // If the content view is not found, the message is dropped and nothing is shown.
                view?.let {
                    val snackbar = Snackbar.make(it, text, length)
                    snackbar.show()
                }
            }
        }
    }
}
