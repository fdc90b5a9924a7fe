/*
 * Binding reply; all fields default to null, so the no-argument constructor leaves any absent JSON
 * field null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ApiDeviceBindingResponse(
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("userLogin")
    var userLogin: String? = null,
    @SerializedName("totpToken")
    var totpToken: String? = null,
    @SerializedName("subscribeUrl")
    var subscribeUrl: String? = null
)
