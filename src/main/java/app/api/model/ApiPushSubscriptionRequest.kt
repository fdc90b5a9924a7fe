/*
 * Body subscribing a device's push token for a user; details becomes a JSON object of string
 * pairs.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ApiPushSubscriptionRequest(
    @SerializedName("userId")
    private val userId: String,
    @SerializedName("deviceId")
    private val deviceId: String,
    @SerializedName("fcmToken")
    private val fcmToken: String,
    @SerializedName("details")
    private val details: Map<String, String>
)
