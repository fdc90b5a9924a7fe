/*
 * An immutable token record whose equality, hash and text form cover all eight fields, including
 * the source kind and the subscribe and unsubscribe URLs.
 */
package app.auth.model

class Token(
    val id: String,
    val value: String,
    val issuer: String,
    val source: TokenSource,
    val userId: String,
    val userLogin: String,
    val subscribeUrl: String,
    val unsubscribeUrl: String,
) {

    /**
     * Two tokens are equal only when every field matches. Tokens that differ only in subscribeUrl
     * are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is Token -> false
            else -> {
                id == other.id &&
                        value == other.value &&
                        issuer == other.issuer &&
                        source == other.source &&
                        userId == other.userId &&
                        userLogin == other.userLogin &&
                        subscribeUrl == other.subscribeUrl &&
                        unsubscribeUrl == other.unsubscribeUrl
            }
        }
    }

    /**
     * Fields are folded in declaration order with multiplier 31. Int overflow simply wraps, which
     * does not harm hashing.
     */
    override fun hashCode(): Int {
        var h = id.hashCode()
        h = h * 31 + value.hashCode()
        h = h * 31 + issuer.hashCode()
        h = h * 31 + source.hashCode()
        h = h * 31 + userId.hashCode()
        h = h * 31 + userLogin.hashCode()
        h = h * 31 + subscribeUrl.hashCode()
        h = h * 31 + unsubscribeUrl.hashCode()
        return h
    }

    override fun toString(): String {
        return "Token(id=$id, value=$value, issuer=$issuer, source=$source, userId=$userId, " +
                "userLogin=$userLogin, subscribeUrl=$subscribeUrl, unsubscribeUrl=$unsubscribeUrl)"
    }
}
