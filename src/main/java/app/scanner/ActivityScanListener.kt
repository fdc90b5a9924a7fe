/*
 * Base for scan result listeners bound to an activity, kept only through a weak reference.
 */
package app.scanner

import android.app.Activity
import java.lang.ref.WeakReference

abstract class ActivityScanListener(context: Activity) : ScanResultListener {
    private val activityWeakReference: WeakReference<Activity>

    init {
        activityWeakReference = WeakReference(context)
    }

    override fun onStart() {
    }
}
