package app.passwords.ui

import io.reactivex.functions.Action

/**
 * Clears the in-progress flag after success or error.
 */
class ProgressHideRunnable(
    private val viewModel: PasswordListViewModel
) : Action {

    override fun run() {
        // Notify view that we are not in progress anymore.
        viewModel.deleteInProgress.setValue(false)
    }
}
