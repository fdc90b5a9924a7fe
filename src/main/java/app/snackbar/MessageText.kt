/*
 * Sealed text source for a message, turned into a String only when shown, using the given Context.
 */
package app.snackbar

import android.content.Context

sealed class MessageText {
    abstract fun resolve(context: Context): String
    class ResourceText(private val resId: Int) : MessageText() {
        override fun resolve(context: Context): String = context.getString(resId)
    }
}
