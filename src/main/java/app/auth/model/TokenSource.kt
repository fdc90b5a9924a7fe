/*
 * A two-valued kind that Token and TotpPassword use to tag their source.
 */
package app.auth.model

enum class TokenSource {

    Internal,

    External,
}
