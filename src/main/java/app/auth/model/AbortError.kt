/*
 * One shared Error object, so it can be matched by identity.
 */
package app.auth.model

object AbortError : Error()
