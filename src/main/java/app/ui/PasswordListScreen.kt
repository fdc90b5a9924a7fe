/*
 * Navigation key whose fragment is a new PasswordsFragment on every request.
 */
package app.ui

import androidx.fragment.app.Fragment
import app.passwords.ui.PasswordsFragment
import app.util.queue.NamedBase

object PasswordListScreen : NamedBase() {
    override fun getFragment(): Fragment {
        return PasswordsFragment()
    }
}
