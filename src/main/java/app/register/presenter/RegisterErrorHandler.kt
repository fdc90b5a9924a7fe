/*
 * Shows a snackbar message for a failed token registration, chosen from the error's server code.
 * The code is matched against ApiErrorType values, and each match gets its own message. Errors
 * without a known code fall back to the AbortError message or to a general registration error.
 */
package app.register.presenter

import app.api.error.ApiErrorType
import app.auth.error.extractErrorMessage
import app.auth.model.AbortError
import app.passwords.ui.SnackbarFunction
import io.reactivex.functions.Consumer
import ru.brirolor.connect.R

internal class RegisterErrorHandler<T>(
    private val presenter: TokenRegisterPresenter
): Consumer<T> {
    override fun accept(t: T) {
        // T must be a Throwable; any other value throws ClassCastException.
        val error = t as Throwable
        presenter.dataErrorHandler.apply {
            val displayer = SnackbarFunction(presenter.messenger)

            val code = error.extractErrorMessage()
            // Codes are compared ignoring case, and an empty code skips the lookup, so it never
            // matches.
            val errorType = if (code.isNotEmpty()) ApiErrorType.values().find {
                code.equals(other = it.code, ignoreCase = true)
            } else {
                null
            }

            if (errorType != null) {
                // The when has no else branch, so these four branches must cover every
                // ApiErrorType value.
                val messageText = when (errorType) {
                    ApiErrorType.InfrastructureError -> R.string.error_token_register_infrastructure_error
                    ApiErrorType.InternalError -> R.string.error_token_register_internal_error
                    ApiErrorType.DeviceAlreadyExist -> R.string.error_token_register_device_already_exists
                    ApiErrorType.BadBindingToken -> R.string.error_token_register_bad_binding_token
                }

                presenter.dataErrorHandler.showErrorMessage(error, displayer, messageText)
            } else if (error is AbortError) {
                showErrorMessage(
                    error,
                    displayer,
                    R.string.scanner_wrong_code_token_error
                )
            } else {
                // Unmatched errors go to the general handler with the generic device-registration
                // message.
                handle(
                    error,
                    displayer,
                    R.string.error_token_register_device
                )
            }
        }
    }
}
