/*
 * Fragment base whose setupToolbar makes a toolbar the action bar, doing nothing outside
 * MainActivity.
 */
package app.ui.base

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import ru.brirolor.connect.presentation.main.MainActivity

abstract class BaseFragment : Fragment() {
    fun setupToolbar(toolbar: Toolbar) {
        (activity as? MainActivity)?.setSupportActionBar(toolbar)
    }
}
