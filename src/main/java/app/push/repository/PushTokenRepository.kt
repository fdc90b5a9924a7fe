/*
 * Holds the PushStorage and offers no operations of its own.
 */
package app.push.repository

import app.push.PushStorage

class PushTokenRepository(
    private val pushStorage: PushStorage
)
