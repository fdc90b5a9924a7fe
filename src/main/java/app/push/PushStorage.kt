/*
 * A minimal string-set key-value store that the push repositories persist their state through.
 */
package app.push

interface PushStorage {
    fun getStringSet(key: String, defValue: Set<String>): Set<String>
    fun putStringSet(key: String, value: Set<String>)
}
