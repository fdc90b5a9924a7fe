package app.update

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * A weak reference avoids leaking an Activity; a stored callback waits until an Activity is
 * available.
 */
class ActivityHolder {
    var resultCallback: ((Activity) -> Unit)? = null
    var activity: WeakReference<Activity>? = null
}
