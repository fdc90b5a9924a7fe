/*
 * Produces a refresh update for a list item. It reuses the item's current values while the code is
 * still valid, and otherwise loads the token again.
 */
package app.passwords.ui

import io.reactivex.Maybe

class UpdateItemFunction(
    private val viewModel: PasswordListViewModel
) : (PasswordItem) -> Maybe<PasswordItemViewModelUpdate> {

    override fun invoke(item: PasswordItem): Maybe<PasswordItemViewModelUpdate> {
        val now = viewModel.dateInteractor.currentCorrectedTimeMillis
        // While the code is valid, the unchanged values are still emitted, and ItemDataInvalidator
        // recomputes the progress from them.
        return if (item.expirationTime > now) {
            val value: String = item.displayValue.get() ?: ""
            val expirationTime: Long = item.expirationTime
            val expirationPeriod: Long = item.expirationPeriod
            val update = PasswordItemViewModelUpdate(
                item = item,
                newDisplayValue = value,
                newExpirationTime = expirationTime,
                newExpirationPeriod = expirationPeriod
            )
            Maybe.just(update)
        } else {
            // At or after expiry, the token is fetched again by id and mapped into an update.
            viewModel.totpInteractor.getTokenById(item.itemId)
                .map(ItemUpdateMapper(item))
        }
    }
}
