package app.push.token

/**
 * Declares no state or members.
 */
class TokenHolder
