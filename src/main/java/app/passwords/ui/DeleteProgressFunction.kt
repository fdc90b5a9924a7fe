/*
 * Shows or hides the non-cancelable deletion progress dialog as the view model's deleteInProgress
 * value changes. It keeps the dialog in the fragment's deleteProgressDialog field so that one
 * dialog can be reused. A null value changes nothing.
 */
package app.passwords.ui

import androidx.appcompat.app.AlertDialog
import ru.brirolor.connect.R

class DeleteProgressFunction(
    private val fragment: PasswordsFragment
) : (Boolean?) -> Unit {

    override fun invoke(inDeleteProgress: Boolean?) {
        val dialog = fragment.deleteProgressDialog
        if (inDeleteProgress == true) {
            if (dialog == null) {
                fragment.deleteProgressDialog = AlertDialog.Builder(fragment.requireContext())
                    .setView(R.layout.view_item_deletion_progress)
                    .setCancelable(false)
                    .show()
            } else {
                dialog.show()
            }
        } else if (inDeleteProgress == false) {
            // The dialog is dismissed and the field cleared only if it is showing, so a hidden
            // dialog stays stored for reuse.
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
                fragment.deleteProgressDialog = null
            }
        }
    }
}
