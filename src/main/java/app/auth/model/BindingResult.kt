/*
 * Models the two results of reading a binding. An external result holds a token, an issuer and a
 * login. An internal result holds a UUID binding token and a device URL. Both subclasses compare,
 * hash and print by value over all of their fields.
 */
package app.auth.model

import java.util.UUID

sealed class BindingResult {

    class ExternalBinding(
        val token: String,
        val issuer: String,
        val userLogin: String,
    ) : BindingResult() {

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is ExternalBinding -> false
                else -> {
                    token == other.token &&
                            issuer == other.issuer &&
                            userLogin == other.userLogin
                }
            }
        }

        override fun hashCode(): Int {
            // Fields are combined with multiplier 31 in declaration order, so instances that are
            // equal under equals hash alike. Swapping the issuer and login values changes the
            // hash.
            var h = token.hashCode()
            h = h * 31 + issuer.hashCode()
            h = h * 31 + userLogin.hashCode()
            return h
        }

        override fun toString(): String {
            return "External(token=$token, issuer=$issuer, userLogin=$userLogin)"
        }
    }

    /**
     * Internal visibility means code outside the module can only build or read ExternalBinding.
     */
    internal class InternalBinding(
        val bindingToken: UUID, val bindDeviceUrl: String,
    ) : BindingResult() {

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is InternalBinding -> false
                else -> {
                    bindingToken == other.bindingToken &&
                            bindDeviceUrl == other.bindDeviceUrl
                }
            }
        }

        override fun hashCode(): Int {
            var h = bindingToken.hashCode()
            h = h * 31 + bindDeviceUrl.hashCode()
            return h
        }

        override fun toString(): String {
            return "Internal(bindingToken=$bindingToken, bindDeviceUrl=$bindDeviceUrl)"
        }
    }
}
