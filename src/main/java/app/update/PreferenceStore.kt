/*
 * Long-valued key-value storage; UpdateDialogAction reads postpone times from it.
 */
package app.update

interface PreferenceStore {

    fun getLong(key: String, defaultValue: Long): Long

    fun putLong(key: String, value: Long)
}
