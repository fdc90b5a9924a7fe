/*
 * Sends a stream error to the view model's data error handler.
 */
package app.passwords.ui

import io.reactivex.functions.Consumer

class ErrorConsumer(
    private val viewModel: PasswordListViewModel
) : Consumer<Throwable> {

    override fun accept(e: Throwable) = viewModel.dataErrorHandler.handle(e)
}
