/*
 * Bundles what the push module needs: string-set storage, a target environment, credentials and
 * extra OkHttp interceptors. PreferencesStorage adapts a KeyValueStore to PushStorage and passes
 * it mutable copies of the sets.
 */
package app.push

import app.prefs.KeyValueStore
import okhttp3.Interceptor

class PushConfig(
    val storage: PushStorage,
    val environment: Environment,
    val credentials: PushCredentials,
    val interceptors: Collection<Interceptor>
) {

    class PreferencesStorage(
        private val preferences: KeyValueStore
    ) : PushStorage {

        override fun getStringSet(key: String, defValue: Set<String>): Set<String> {
            return preferences.getStringSet(key, defValue.toMutableSet())
        }

        override fun putStringSet(key: String, value: Set<String>) {
            preferences.putStringSet(key, value.toMutableSet())
        }
    }
}
