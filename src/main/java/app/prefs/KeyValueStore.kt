/*
 * Minimal storage contract for long, string and string-set values; getters take a default for
 * missing keys.
 */
package app.prefs

interface KeyValueStore {
    fun getLong(key: String, defValue: Long): Long
    fun putLong(key: String, value: Long)
    fun getString(key: String, defValue: String): String
    fun getStringSet(key: String, defValue: MutableSet<String>): MutableSet<String>
    fun putStringSet(key: String, value: MutableSet<String>)
}
