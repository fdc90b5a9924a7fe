package app.update

import android.app.Activity
import android.content.Intent
import java.util.concurrent.TimeUnit

/**
 * Class that will handle update requests itself. It will notify its client whenever an update is found
 */
class Updater constructor(val config: UpdateConfig) {

    companion object {

        val DAY_MILLIS = TimeUnit.DAYS.toMillis(1)

        /**
         * The intent is started only if some app can handle the store Uri, so nothing is thrown
         * when none can.
         */
        fun openStore(updater: Updater, config: UpdateConfig, activity: Activity) {
            val intent = Intent(Intent.ACTION_VIEW, config.storeUri)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Created on first use; the fetch interval comes from the key set, e.g. 43200 seconds for
     * production.
     */
    val remoteConfig: h.b.b.x.e_2 by lazy {
        // settings with the minimum fetch interval of the configured keys
        val settingsBuilder = h.b.b.x.f_2.b()
        val minimumFetchInterval = config.keys.cacheDuration.seconds
        // A negative interval is rejected here before it reaches the settings builder.
        if (minimumFetchInterval < 0L) {
            throw IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                    + minimumFetchInterval + " is an invalid argument")
        }
        settingsBuilder.a = minimumFetchInterval
        val settings = h.b.b.x.f_2(settingsBuilder, null)
        val firebaseApp = h.b.b.c.b()
        firebaseApp.a()
        val remoteConfig = firebaseApp.d_4.a(h.b.b.x.i_2::class.java).c()
        // apply the settings asynchronously on the remote config's executor
        h.b.a.d.b.a.c(remoteConfig.b, h.b.b.x.d(remoteConfig, settings))
        remoteConfig
    }
    val contextHolder: ActivityHolder by lazy {
        ActivityHolder()
    }
}
