/*
 * Koin factory that assembles an Updater. It takes the Application and SecurePreferences from the
 * scope and wraps the preferences as the update cache store. It picks production or staging keys,
 * reads the installed version code and points at the Play Store listing for this package. All of
 * this goes into an UpdateConfig handed to Updater.
 */
package app.di

import android.app.Application
import android.net.Uri
import android.os.Build
import app.prefs.SecurePreferences
import app.update.UpdateKeys
import app.update.UpdateConfig
import app.update.UpdateMode
import app.update.Updater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.brirolor.connect.App.AppCompanion

object AppUpdateDefinition : (Scope, ParametersHolder) -> Updater {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Updater {
        val app = scope.get<Application>()

        // A SecurePreferences binding must be resolvable in this scope, or resolution of the
        // Updater fails.
        val preferences = scope.get<SecurePreferences>()

        val cacheStore = UpdateConfig.SharedPrefsStore(preferences)

        val updateMode = UpdateMode.Auto

        val name = if (AppCompanion.isProduction) {
            UpdateKeys.PRODUCTION
        } else {
            UpdateKeys.STAGING
        }

        // Flag 0 asks for no extra package data, since only the version code is read.
        val packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)

        // From API 28 the long version code is used. Older devices fall back to the int
        // versionCode widened to Long.
        val currentVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }

        val storeUrl = "https://play.google.com/store/apps/details?id=${app.packageName}"

        val config = UpdateConfig(
                application = app,
                currentVersion = currentVersion,
                storeUri = Uri.parse(storeUrl),
                preferences = cacheStore,
                mode = updateMode,
                keys = name
        )

        return Updater(config)

    }
}
