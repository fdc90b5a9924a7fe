package app.ui

import androidx.fragment.app.Fragment
import app.register.presenter.ScannerFragment
import app.util.queue.NamedBase

/**
 * Navigation key that opens the scanner.
 */
object ScannerScreen : NamedBase() {
    /**
     * Each call makes a new fragment, so no screen state is shared.
     */
    override fun getFragment(): Fragment {
        return ScannerFragment()
    }
}
