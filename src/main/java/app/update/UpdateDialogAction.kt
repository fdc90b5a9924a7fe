/*
 * Shows the dialog that matches an update result once an Activity is at hand. An up-to-date result
 * shows nothing, and a required update shows a store prompt that cannot be cancelled. A
 * recommended version gets a two-button prompt, but only when the stored time for that version is
 * at least a day away from now. The button handling is given to listener objects built here from
 * the updater, the config, and the activity or the result.
 */
package app.update

import android.app.Activity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.math.abs
import ru.brirolor.connect.R

class UpdateDialogAction constructor(
        private val resultHandler: UpdateResultHandler,
        private val result: UpdateResult
) : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        val updater = resultHandler.updater
        when (result) {
            is UpdateResult.UpToDate -> Unit
            is UpdateResult.UpdateRequired -> {
                val config = updater.config
                val builder =
                        MaterialAlertDialogBuilder(activity)
                builder.setTitle(R.string.ru_brirolor_update_update_required_dialog_title)
                builder.setMessage(R.string.ru_brirolor_update_update_required_dialog_text)
                builder.setPositiveButton(
                        R.string.ru_brirolor_update_update_required_dialog_positive,
                        StoreOpenClickListener(updater, config, activity))
                // Because the dialog is not cancellable, a back press or an outside touch cannot
                // dismiss it, which leaves only the store button.
                builder.setCancelable(false)
                builder.create().show()
            }
            is UpdateResult.Postponed -> {
                val config = updater.config
                @Suppress("NAME_SHADOWING") val result = result
                val currentTime = System.currentTimeMillis()
                // The key is per version, so version 42 reads
                // ru_brirolor_updater_version_postpone_time_42, and a newer recommended version is
                // not held back by an older version's stored time.
                val key = "ru_brirolor_updater_version_postpone_time_" + result.version
                val preferences = config.preferences
                // The default of 0 makes a version with no stored time show at once. abs measures
                // a stored time that lies in the future by its distance as well. For example, a
                // time stored 23 hours ago skips the dialog, while one stored 25 hours ago shows
                // it.
                if (abs(currentTime - preferences.getLong(key, 0)) >= Updater.DAY_MILLIS) {
                    val builder =
                            MaterialAlertDialogBuilder(activity)
                    builder.setTitle(R.string.ru_brirolor_update_update_recommended_dialog_title)
                    builder.setMessage(R.string.ru_brirolor_update_update_recommended_dialog_text)
                    builder.setPositiveButton(
                            R.string.ru_brirolor_update_update_recommended_dialog_positive,
                            UpdateDialogClickListener(
                                    0,
                                    updater,
                                    config,
                                    activity))
                    builder.setNegativeButton(
                            R.string.ru_brirolor_update_update_recommended_dialog_negative,
                            UpdateDialogClickListener(
                                    1,
                                    updater,
                                    config,
                                    result))
                    // The recommended prompt can likewise be closed only through its two buttons.
                    builder.setCancelable(false)
                    builder.create().show()
                }
            }
        }
    }
}
