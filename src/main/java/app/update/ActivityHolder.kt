package app.update

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Weak references avoid leaking an Activity; a stored callback waits until an Activity is
 * available.
 */
class ActivityHolder {
    var resultCallback: WeakReference<(Activity) -> Unit>? = null
    var activity: WeakReference<Activity>? = null
}
