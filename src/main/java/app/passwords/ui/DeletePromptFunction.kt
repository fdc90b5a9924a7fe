/*
 * Asks the user to confirm deleting a long-clicked password item, with the account login in the
 * title. Only the positive button starts the deletion, through DeleteClickListener.
 */
package app.passwords.ui

import androidx.appcompat.app.AlertDialog
import ru.brirolor.connect.R
import app.auth.model.TokenSource

class DeletePromptFunction(
    private val fragment: PasswordsFragment
) : (PasswordItem?) -> Unit {

    override fun invoke(item: PasswordItem?) {
        val tokenId: String = item?.itemId ?: ""
        val accountName: String = item?.userLogin ?: ""
        val source: TokenSource? = item?.source
        // A null item leaves source null, so no dialog appears at all.
        if (source != null) {
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(fragment.resources.getString(R.string.passwords_dialog_delete_title, accountName))
                .setMessage(R.string.passwords_dialog_delete_message)
                .setPositiveButton(
                    R.string.passwords_dialog_delete_positive,
                    DeleteClickListener(fragment, tokenId, source)
                )
                .setNegativeButton(R.string.passwords_dialog_delete_negative, null)
                .show()
        }
    }
}
