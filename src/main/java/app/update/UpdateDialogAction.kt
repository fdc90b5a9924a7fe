package app.update

import android.app.Activity
import kotlin.math.abs
import ru.brirolor.connect.R

class UpdateDialogAction constructor(
        private val resultHandler: UpdateResultHandler,
        private val result: UpdateResult
) : (Activity) -> Unit {

    /**
     * A fresh dialog is built per call and cannot be cancelled, so the user must pick a button.
     */
    override fun invoke(activity: Activity) {
        val updater = resultHandler.updater
        when (result) {
            is UpdateResult.UpdateRequired -> {
                val config = updater.config
                val builder =
                        h.b.a.f.n.b(activity)
                builder.h(R.string.ru_brirolor_update_update_required_dialog_title)
                builder.e(R.string.ru_brirolor_update_update_required_dialog_text)
                builder.g(
                        R.string.ru_brirolor_update_update_required_dialog_positive,
                        StoreOpenClickListener(updater, config, activity))
                // Makes the required-update dialog non-cancellable, so the only exit is opening
                // the store.
                builder.a_5.k = false
                builder.a().show()
            }
            is UpdateResult.Postponed -> {
                val config = updater.config
                @Suppress("NAME_SHADOWING") val result = result
                val currentTime = System.currentTimeMillis()
                @Suppress("NAME_SHADOWING") val postponeTime = result.postponeTime
                // The key includes the recommended value, so a newer recommendation shows the
                // dialog despite a recent postpone.
                val key = "ru_brirolor_updater_version_postpone_time_" + postponeTime
                val preferences = config.preferences
                // Shows at most once a day per value; abs also re-shows after a clock moved
                // backwards, e.g. stored 0 always passes.
                if (abs(currentTime - preferences.getLong(key, 0)) >= Updater.DAY_MILLIS) {
                    val builder =
                            h.b.a.f.n.b(activity)
                    builder.h(R.string.ru_brirolor_update_update_recommended_dialog_title)
                    builder.e(R.string.ru_brirolor_update_update_recommended_dialog_text)
                    builder.g(
                            R.string.ru_brirolor_update_update_recommended_dialog_positive,
                            UpdateClickListener(
                                    updater,
                                    config,
                                    activity))
                    builder.f(
                            R.string.ru_brirolor_update_update_recommended_dialog_negative,
                            PostponeClickListener(
                                    updater,
                                    config,
                                    result))
                    builder.a_5.k = false
                    builder.a().show()
                }
            }
        }
    }
}
