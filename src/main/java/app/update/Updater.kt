package app.update

import android.app.Activity
import android.content.Intent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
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
    val remoteConfig: FirebaseRemoteConfig by lazy {
        // settings with the minimum fetch interval of the configured keys; a negative interval is
        // rejected by the settings builder.
        val minimumFetchInterval = config.keys.cacheDuration.seconds
        val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(minimumFetchInterval)
                .build()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // apply the settings asynchronously on the remote config's executor
        remoteConfig.setConfigSettingsAsync(settings)
        remoteConfig
    }
    val contextHolder: ActivityHolder by lazy {
        ActivityHolder()
    }

    /**
     * Fetches the versions from remote config; the callback gets the result of a successful fetch.
     */
    fun checkForUpdates(callback: (UpdateResult) -> Unit) {
        remoteConfig.fetch(config.keys.cacheDuration.seconds)
                .addOnCompleteListener(ConfigFetchListener(this, callback))
    }
}
