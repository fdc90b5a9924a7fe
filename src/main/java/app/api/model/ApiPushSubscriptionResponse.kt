/*
 * Subscription reply; unsubscribeUrl stays null when the field is absent.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ApiPushSubscriptionResponse(
    @SerializedName("unsubscribeUrl")
    var unsubscribeUrl: String? = null
)
