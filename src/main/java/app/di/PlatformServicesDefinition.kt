/*
 * Koin factory that picks the PushTokenSource according to Google Play services availability on
 * the device. It returns a Firebase-backed repository when services are available and
 * PushTokenUnavailableSource otherwise.
 */
package app.di

import android.app.Application
import app.di.modules.util.PushTokenUnavailableSource
import app.push.token.FirebasePushTokenRepository
import app.push.token.PushTokenSource
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlatformServicesDefinition : (Scope, ParametersHolder) -> PushTokenSource {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PushTokenSource {

        val app = scope.get<Application>()

        val manager = GoogleApiAvailability.getInstance()

        // The check is made against the client library's minimum version, so an outdated Play
        // services install also counts as unavailable.
        val resultCode = manager.isGooglePlayServicesAvailable(app, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)

        // Any result other than SUCCESS, such as missing, disabled or needing an update, selects
        // the fallback source.
        return when (resultCode) {
            ConnectionResult.SUCCESS -> {
                FirebasePushTokenRepository()
            }
            else -> PushTokenUnavailableSource()
        }
    }
}
