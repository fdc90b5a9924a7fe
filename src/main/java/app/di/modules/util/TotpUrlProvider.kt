/*
 * Chooses the base URL from the App.BuildState flags. Debug and staging are checked before
 * production, and no match throws IllegalStateException.
 */
package app.di.modules.util

import ru.brirolor.connect.App

class TotpUrlProvider {

    fun getBaseUrl(): String {
        return when {
            App.BuildState.DEBUG || App.BuildState.STAGING -> "https://api.test.service.example/totp/"
            App.BuildState.PRODUCTION -> "https://api.service.example/totp/"
            else -> error("Unexpected build state")
        }
    }

}
