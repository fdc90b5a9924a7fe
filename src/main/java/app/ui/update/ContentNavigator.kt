package app.ui.update

import androidx.fragment.app.FragmentActivity
import ru.brirolor.connect.R
import ru.terrakok.cicerone.android.support.SupportAppNavigator

/**
 * Screens are placed into the flContent container of the given activity.
 */
class ContentNavigator(activity: FragmentActivity) : SupportAppNavigator(activity, R.id.flContent)
