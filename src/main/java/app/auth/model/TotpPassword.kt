/*
 * An immutable one-time password record. It holds the code value, the owner's identity, the source
 * kind, and an expiration time and period as Long values. It is compared by all of these fields.
 */
package app.auth.model

class TotpPassword(
    val id: String,
    val value: String,
    val issuer: String,
    val source: TokenSource,
    val userId: String,
    val userLogin: String,
    val expirationTime: Long,
    val expirationPeriod: Long,
) {

    /**
     * Equality also requires matching expiration values. The same code with a different
     * expirationTime is therefore a different password.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is TotpPassword -> false
            else -> {
                id == other.id &&
                        value == other.value &&
                        issuer == other.issuer &&
                        source == other.source &&
                        userId == other.userId &&
                        userLogin == other.userLogin &&
                        expirationTime == other.expirationTime &&
                        expirationPeriod == other.expirationPeriod
            }
        }
    }

    override fun hashCode(): Int {
        var h = id.hashCode()
        h = h * 31 + value.hashCode()
        h = h * 31 + issuer.hashCode()
        h = h * 31 + source.hashCode()
        h = h * 31 + userId.hashCode()
        h = h * 31 + userLogin.hashCode()
        // Long.hashCode XORs the upper and lower 32 bits, so both halves of a millisecond
        // timestamp affect the hash.
        h = h * 31 + expirationTime.hashCode()
        h = h * 31 + expirationPeriod.hashCode()
        return h
    }

    override fun toString(): String {
        return "TotpPassword(id=$id, value=$value, issuer=$issuer, source=$source, userId=$userId, " +
                "userLogin=$userLogin, expirationTime=$expirationTime, expirationPeriod=$expirationPeriod)"
    }
}
