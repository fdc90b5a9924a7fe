package app.ui

import androidx.fragment.app.Fragment
import app.passwords.ui.PasswordsFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Navigation key that opens the password list.
 */
object PasswordListScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return PasswordsFragment()
    }
}
