/*
 * Applies a PasswordItemViewModelUpdate to the item's observable fields, so the bound UI redraws
 * with the new code and progress. The progress comes from the update's expiration time and period.
 */
package app.passwords.ui

import androidx.databinding.ObservableInt
import app.livedata.ValueWrapper

class ItemDataInvalidator(
    private val viewModel: PasswordListViewModel
) : (PasswordItemViewModelUpdate) -> Unit {

    override fun invoke(update: PasswordItemViewModelUpdate) {
        val updatedProgress: Int =
            viewModel.calculateProgress(
                expirationTime = update.newExpirationTime,
                expirationPeriod = update.newExpirationPeriod
            )

        // Update values bound to UI.
        val item: PasswordItem = update.item
        // Storing the new expiration time on the item lets later expiry checks compare against it.
        item.expirationTime = update.newExpirationTime

        val value: ValueWrapper = item.displayValue
        val newValue: String = update.newDisplayValue
        value.set(newValue)

        val progress: ObservableInt = item.expirationProgress
        progress.set(updatedProgress)
    }
}
