package app.update

class ConfigFetchListener constructor(
        private val updater: Updater,
        private val callback: (UpdateResult) -> Unit
) : h.b.a.d.m.d<Void> {

    override fun a(task: h.b.a.d.m.h_2<Void>) {
        // Unsuccessful fetches produce no result and the callback is never called.
        if (task.n()) {
            val remoteConfig = updater.remoteConfig
            // activate the fetched values once both config tasks complete
            val fetchedTask = remoteConfig.c.b()
            val activeTask = remoteConfig.d.b()
            // Activation runs asynchronously, so the values read below may still be the previously
            // active ones.
            h.b.a.d.b.a.O(fetchedTask, activeTask).h(remoteConfig.b, h.b.b.x.b(remoteConfig, fetchedTask, activeTask))
            val config = updater.config
            val result: UpdateResult = when {
                // Supported takes priority over recommended; both must exceed postponeInterval to
                // trigger.
                remoteConfig.a(config.keys.supportedKey) > config.postponeInterval -> UpdateResult.UpdateRequired
                else -> {
                    val recommended = remoteConfig.a(config.keys.recommendedKey)
                    when {
                        recommended > config.postponeInterval -> UpdateResult.Postponed(recommended)
                        else -> UpdateResult.UpToDate
                    }
                }
            }
            callback(result)
        }
    }
}
