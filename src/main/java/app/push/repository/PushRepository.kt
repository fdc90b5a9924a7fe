/*
 * Holds the PushApi that PushInteractor calls to report deliveries.
 */
package app.push.repository

import app.push.api.PushApi

class PushRepository(
    val pushApi: PushApi
)
