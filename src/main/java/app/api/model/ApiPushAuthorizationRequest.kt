/*
 * Body replying to a push authorization; a null totpCode is left out under Gson's default
 * settings.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ApiPushAuthorizationRequest(
    @SerializedName("deviceId")
    private val deviceId: String,
    @SerializedName("confirmed")
    private val confirmed: Boolean,
    @SerializedName("totpCode")
    private val totpCode: String?
)
