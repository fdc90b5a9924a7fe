/*
 * Shows a string resource through the ResourceMessenger.
 */
package app.passwords.ui

import app.snackbar.ResourceMessenger

class SnackbarFunction(
    private val messenger: ResourceMessenger
) : (Int) -> Unit {

    override fun invoke(messageRes: Int) = messenger.show(messageRes)
}
