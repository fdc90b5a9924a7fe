/*
 * Holds everything Updater needs. SharedPrefsStore adapts a KeyValueStore to PreferenceStore by
 * forwarding getLong and putLong unchanged.
 */
package app.update

import android.app.Application
import android.net.Uri
import app.prefs.KeyValueStore

/**
 * Bundles what the updater needs; currentVersion is compared against remote version values.
 */
class UpdateConfig constructor(
        val application: Application,
        val currentVersion: Long,
        val storeUri: Uri,
        val preferences: PreferenceStore,
        val mode: UpdateMode,
        val keys: UpdateKeys
) {

    /**
     * Key, value and default pass straight through, so missing keys yield whatever defaultValue
     * the caller supplied.
     */
    class SharedPrefsStore(private val preferences: KeyValueStore) : PreferenceStore {

        override fun getLong(key: String, defaultValue: Long): Long {
            return preferences.getLong(key, defaultValue)
        }

        override fun putLong(key: String, value: Long) {
            preferences.putLong(key, value)
        }
    }
}
