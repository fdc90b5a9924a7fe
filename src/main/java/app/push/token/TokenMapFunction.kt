/*
 * Turns an API device-binding response into a stored Internal token. The Base64 secret is
 * re-encoded as Base32, and the issuer is taken from the subscribe URL's host. Hosts that match a
 * known API environment are renamed to a fixed issuer.
 */
package app.push.token

import android.util.Base64
import app.api.ApiEnvironment
import app.api.model.ApiDeviceBindingResponse
import app.auth.model.Token
import app.auth.model.TokenSource
import java.util.UUID
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import ru.brirolor.connect.extensions.Base32String

class TokenMapFunction(private val tokenMapper: TokenHolder) : (ApiDeviceBindingResponse) -> Token {

    override fun invoke(bind: ApiDeviceBindingResponse): Token {
        // totpToken arrives as Base64 and is stored re-encoded as Base32.
        val value = Base32String.encode(Base64.decode(bind.totpToken, Base64.DEFAULT))
        // A null or unparsable subscribeUrl leaves parse null, so the issuer becomes the empty
        // string.
        val parse = bind.subscribeUrl?.toHttpUrlOrNull()
        var issuer = parse?.host ?: ""
        // Known API hosts get a fixed issuer name
        ApiEnvironment.values()
            .find { it.host.equals(issuer, true) }
            ?.let {
                issuer = when (it) {
                    ApiEnvironment.Production -> "acme"
                    ApiEnvironment.Test -> "testacme"
                }
            }
        // Each call makes a new random id. A null userId, userLogin or subscribeUrl is stored as
        // "", and unsubscribeUrl is always empty.
        return Token(
                id = UUID.randomUUID().toString(),
                value = value,
                issuer = issuer,
                source = TokenSource.Internal,
                userId = bind.userId ?: "",
                userLogin = bind.userLogin ?: "",
                subscribeUrl = bind.subscribeUrl ?: "",
                unsubscribeUrl = "")
    }
}
