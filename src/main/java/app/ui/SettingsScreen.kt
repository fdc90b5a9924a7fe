package app.ui

import androidx.fragment.app.Fragment
import app.register.presenter.ScannerFragment
import app.util.queue.NamedBase

/**
 * Navigation key for settings; it opens ScannerFragment.
 */
object SettingsScreen : NamedBase() {
    override fun getFragment(): Fragment {
        return ScannerFragment()
    }
}
