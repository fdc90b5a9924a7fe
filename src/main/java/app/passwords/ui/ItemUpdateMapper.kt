/*
 * Builds an update for an existing item from a freshly loaded token.
 */
package app.passwords.ui

import app.auth.model.TotpPassword
import io.reactivex.functions.Function

class ItemUpdateMapper(
    private val item: PasswordItem
) : Function<TotpPassword, PasswordItemViewModelUpdate> {

    /**
     * The code is shown in groups of three, so "123456" becomes "123 456".
     */
    override fun apply(t: TotpPassword): PasswordItemViewModelUpdate =
        PasswordItemViewModelUpdate(
            item = item,
            newDisplayValue = t.value.chunked(3).joinToString(" "),
            newExpirationTime = t.expirationTime,
            newExpirationPeriod = t.expirationPeriod
        )
}
