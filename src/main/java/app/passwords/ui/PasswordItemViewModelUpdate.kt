/*
 * Carries fresh values that the list view model writes into the given row.
 */
package app.passwords.ui

data class PasswordItemViewModelUpdate(
    val item: PasswordItem,
    val newDisplayValue: String,
    val newExpirationTime: Long,
    val newExpirationPeriod: Long
)
