package app.environment

import android.content.Context
import java.util.UUID

/**
 * A random id made once for this installation and kept in the app's preferences.
 */
class DeviceIdCache(context: Context) {

    private val preferences = context.getSharedPreferences("device_id_cache", Context.MODE_PRIVATE)

    /**
     * Synchronized so concurrent first calls don't each create a different id.
     */
    @Synchronized
    fun getOrCreate(): UUID {
        // A malformed stored value throws IllegalArgumentException.
        preferences.getString(KEY, null)?.let { return UUID.fromString(it) }
        return UUID.randomUUID().also { preferences.edit().putString(KEY, it.toString()).apply() }
    }

    private companion object {
        const val KEY = "device_id"
    }
}
