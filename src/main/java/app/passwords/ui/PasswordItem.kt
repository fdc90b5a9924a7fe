/*
 * Holds one list row's state; expirationTime, displayValue and expirationProgress change in place
 * on each update.
 */
package app.passwords.ui

import androidx.databinding.ObservableInt
import app.auth.model.TokenSource
import app.livedata.ValueWrapper

class PasswordItem(
    val itemId: String,
    val displayName: String,
    val source: TokenSource,
    val displaySecondaryName: String,
    val userLogin: String,
    var expirationTime: Long,
    val expirationPeriod: Long,
    val displayValue: ValueWrapper,
    val expirationProgress: ObservableInt
)
