/*
 * KeyValueStore backed by the com.securepreferences SharedPreferences implementation, opened with
 * the given password and file name. Getters delegate straight to it, and each put writes one key
 * through its own editor.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

open class SecurePreferences(context: Context,
                             password: String,
                             fileName: String) : KeyValueStore {

    val preferences: SharedPreferences = com.securepreferences.SecurePreferences(context, password, fileName)

    override fun getLong(key: String, defValue: Long): Long {
        return preferences.getLong(key, defValue)
    }

    override fun getString(key: String, defValue: String): String {
        // The elvis operator returns defValue if the call gives null.
        return preferences.getString(key, defValue) ?: defValue
    }

    override fun getStringSet(key: String, defValue: MutableSet<String>): MutableSet<String> {
        // The elvis operator returns defValue if the call gives null.
        return preferences.getStringSet(key, defValue) ?: defValue
    }

    override fun putLong(key: String, value: Long) {
        // apply() reports no success or failure back to the caller.
        preferences.edit().putLong(key, value).apply()
    }

    override fun putStringSet(key: String, value: MutableSet<String>) {
        preferences.edit().putStringSet(key, value).apply()
    }
}
