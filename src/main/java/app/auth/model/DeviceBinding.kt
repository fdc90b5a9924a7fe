/*
 * Gson-mapped holder for a JSON binding payload. A field missing from the JSON stays null. The
 * setters are private, so only deserialization fills the fields.
 */
package app.auth.model

import com.google.gson.annotations.SerializedName

internal class DeviceBinding {

    @SerializedName("bindingToken")
    var bindingToken: String? = null
        private set

    @SerializedName("bindDeviceUrl")
    var bindDeviceUrl: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is DeviceBinding -> false
            else -> bindingToken == other.bindingToken && bindDeviceUrl == other.bindDeviceUrl
        }
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, which matches equals treating two nulls as equal.
        var h = bindingToken?.hashCode() ?: 0
        h = h * 31 + (bindDeviceUrl?.hashCode() ?: 0)
        return h
    }

    override fun toString(): String {
        return "InternalScanResult(bindingToken=$bindingToken, bindDeviceUrl=$bindDeviceUrl)"
    }
}
