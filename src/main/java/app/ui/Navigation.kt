package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.util.queue.NamedBase

/**
 * The app's page in the system settings, where the camera permission can be given.
 */
object Navigation : NamedBase() {
    /**
     * The settings page needs a package: URI that names this app. The last part stays empty.
     */
    override fun getActivityIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
}
