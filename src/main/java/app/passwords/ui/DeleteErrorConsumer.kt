/*
 * Passes a deletion error to the view model's data error handler, with a snackbar as the display
 * and the delete-error text as the default.
 */
package app.passwords.ui

import ru.brirolor.connect.R
import io.reactivex.functions.Consumer

class DeleteErrorConsumer(
    private val viewModel: PasswordListViewModel
) : Consumer<Throwable> {

    override fun accept(e: Throwable) =
        viewModel.dataErrorHandler.handle(
            throwable = e, displayMessage = SnackbarFunction(viewModel.messenger),
            defaultRes = R.string.passwords_delete_error
        )
}
