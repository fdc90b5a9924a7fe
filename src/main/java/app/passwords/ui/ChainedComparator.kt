/*
 * Sorts TOTP passwords with a given comparator, and breaks ties by comparing userLogin with
 * Kotlin's compareValues.
 */
package app.passwords.ui

import app.auth.model.TotpPassword

class ChainedComparator(
    private val comparator: Comparator<TotpPassword>
) : Comparator<TotpPassword> {

    override fun compare(o1: TotpPassword, o2: TotpPassword): Int {
        var result = comparator.compare(o1, o2)
        if (result == 0) {
            result = compareValues(o1.userLogin, o2.userLogin)
        }
        return result
    }
}
