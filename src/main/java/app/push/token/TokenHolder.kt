package app.push.token

import app.auth.model.Token
import app.auth.model.TokenSource
import java.util.UUID

/**
 * Makes the stored form of an account added from an otpauth code.
 */
class TokenHolder {

    /**
     * Such an account has no user id and no push subscription; each call gives a new id.
     */
    fun encode(value: String, issuer: String, userLogin: String): Token =
        Token(UUID.randomUUID().toString(), value, issuer, TokenSource.External, "", userLogin, "", "")
}
