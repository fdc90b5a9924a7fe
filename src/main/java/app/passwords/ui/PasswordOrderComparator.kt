/*
 * Orders TOTP passwords by issuer, with null issuers placed first.
 */
package app.passwords.ui

import app.auth.model.TotpPassword

class PasswordOrderComparator : Comparator<TotpPassword> {

    override fun compare(o1: TotpPassword, o2: TotpPassword): Int =
        compareValues(o1.issuer, o2.issuer)
}
