/*
 * Gson body for binding a device; Gson serializes private fields and writes the UUID as its string
 * form.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class ApiDeviceBindingRequest(
    @SerializedName("deviceId")
    private val deviceId: String,
    @SerializedName("deviceModelName")
    private val deviceModelName: String,
    @SerializedName("bindingToken")
    private val bindingToken: UUID
)
