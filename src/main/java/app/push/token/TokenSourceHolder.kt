/*
 * Holds a TokenHolder in a public property and defines no behavior.
 */
package app.push.token

class TokenSourceHolder(val tokenSourceDecoder: TokenHolder) {

}
