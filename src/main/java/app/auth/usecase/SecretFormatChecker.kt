/*
 * Reports a secret as invalid when it fails the Base32 alphabet match.
 */
package app.auth.usecase

import ru.brirolor.connect.extensions.Base32String

class SecretFormatChecker {

    fun isInvalidSecret(value: String): Boolean = !Base32String.isMatchAlphabet(value)
}
