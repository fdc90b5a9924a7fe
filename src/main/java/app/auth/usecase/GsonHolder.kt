package app.auth.usecase

import android.net.Uri
import app.auth.model.BindingResult
import app.auth.model.DeviceBinding
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.util.UUID

/**
 * Wraps one Gson instance so it can be handed around as a single dependency.
 */
class GsonHolder(val gson: Gson) {

    /**
     * Reads a scanned code: an otpauth://totp/ URI or the company's binding JSON; anything else
     * gives null.
     */
    fun parse(text: String): BindingResult? {
        if (text.startsWith("otpauth://", ignoreCase = true)) {
            val uri = Uri.parse(text)
            if (!"totp".equals(uri.host, ignoreCase = true)) return null
            val secret = uri.getQueryParameter("secret") ?: return null
            // The label is "Issuer:login" or just "login"; an issuer parameter wins over the label.
            val label = uri.path.orEmpty().removePrefix("/")
            val issuer = uri.getQueryParameter("issuer") ?: label.substringBefore(':', "")
            return BindingResult.ExternalBinding(secret, issuer, label.substringAfter(':'))
        }
        val binding = try {
            gson.fromJson(text, DeviceBinding::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return null
        val bindDeviceUrl = binding.bindDeviceUrl ?: return null
        val bindingToken = try {
            UUID.fromString(binding.bindingToken ?: return null)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return BindingResult.InternalBinding(bindingToken, bindDeviceUrl)
    }
}
