/*
 * Returns a device id that stays fixed across calls: the first call takes one from the environment
 * provider and saves it in preferences under "device_id".
 */
package app.push.token

import app.environment.EnvironmentInfoProvider
import app.prefs.SecurePreferences

class DeviceIdStore(
        val envInfoProvider: EnvironmentInfoProvider,
        val preferences: SecurePreferences
) {
    fun getDeviceId(): String {
        val deviceId = preferences.getString("device_id", "")

        // An empty stored value counts as missing, so it is replaced and saved again.
        if (deviceId.isNotEmpty()) return deviceId

        val value = envInfoProvider.getDeviceId().toString()

        preferences.preferences
                .edit()
                .putString("device_id", value)
                .apply()

        return value
    }
}
