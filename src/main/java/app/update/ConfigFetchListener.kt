/*
 * Turns a completed remote config fetch into an UpdateResult. It activates the fetched values and
 * compares the supported and recommended version numbers with currentVersion. An unsuccessful
 * fetch never calls the callback.
 */
package app.update

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ConfigFetchListener constructor(
        private val updater: Updater,
        private val callback: (UpdateResult) -> Unit
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            val remoteConfig = updater.remoteConfig
            remoteConfig.activate()
            val config = updater.config
            // For example, with currentVersion 10: supported 12 gives UpdateRequired; supported 9
            // with recommended 11 gives Postponed(11); both at most 10 gives UpToDate.
            val result: UpdateResult = when {
                // Supported takes priority over recommended; both must exceed currentVersion to
                // trigger.
                remoteConfig.getLong(config.keys.supportedKey) > config.currentVersion -> UpdateResult.UpdateRequired
                else -> {
                    val recommended = remoteConfig.getLong(config.keys.recommendedKey)
                    when {
                        recommended > config.currentVersion -> UpdateResult.Postponed(recommended)
                        else -> UpdateResult.UpToDate
                    }
                }
            }
            callback(result)
        }
    }
}
