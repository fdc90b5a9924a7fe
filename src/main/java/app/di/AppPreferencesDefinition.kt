/*
 * Koin factory that builds the app's SecurePreferences from the Application in the scope, an
 * assets filename and a password derived from the package name.
 */
package app.di

import android.app.Application
import app.prefs.SecurePreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppPreferencesDefinition : (Scope, ParametersHolder) -> SecurePreferences {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SecurePreferences {
        val app = scope.get<Application>()

        // The password is the package name with a further string appended, so it differs for each
        // application id.
        val assetsPassword = app.packageName
                .plus(i.a.a.a.a(0))
        val assetsFilename = i.a.a.a.a(1)

        return SecurePreferences(app, assetsFilename, assetsPassword)
    }
}
