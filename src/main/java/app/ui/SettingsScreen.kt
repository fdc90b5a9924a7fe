package app.ui

import androidx.fragment.app.Fragment
import app.register.presenter.ScannerFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Navigation key for settings; it opens ScannerFragment.
 */
object SettingsScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return ScannerFragment()
    }
}
