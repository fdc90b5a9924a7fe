/*
 * Maps a token to a list item that holds observable fields for its displayed code and its
 * expiration progress. The progress is computed once here, and ItemDataInvalidator updates it
 * later.
 */
package app.passwords.ui

import androidx.databinding.ObservableInt
import app.auth.model.TotpPassword
import app.livedata.ValueWrapper

class ItemViewModelMapper(
    private val viewModel: PasswordListViewModel
) : (TotpPassword) -> PasswordItem {

    override fun invoke(password: TotpPassword): PasswordItem {
        // Groups of three digits separated by spaces: "1234567" becomes "123 456 7".
        val totpValue = password.value.chunked(3).joinToString(" ")
        val expirationProgress = viewModel.calculateProgress(password.expirationTime, password.expirationPeriod)
        return PasswordItem(
            itemId = password.id,
            displayName = password.issuer,
            source = password.source,
            displaySecondaryName = password.userId,
            userLogin = password.userLogin,
            expirationTime = password.expirationTime,
            expirationPeriod = password.expirationPeriod,
            displayValue = ValueWrapper(totpValue),
            expirationProgress = ObservableInt(expirationProgress)
        )
    }
}
