/*
 * Gates app startup on a device check: unless App.allowEmulators is set, Build fields are tested
 * for emulator markers, and a match shows the unsupported-device message in an indefinite Snackbar
 * and stops; otherwise MainActivity is launched.
 */
package ru.brirolor.connect.presentation.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ui.base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import ru.brirolor.connect.App
import ru.brirolor.connect.R
import ru.brirolor.connect.presentation.main.MainActivity

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // check for emulation
        if (!App.allowEmulators &&
            with(Build.FINGERPRINT) {
                // Inside with, the bare startsWith calls test Build.FINGERPRINT, while the
                // remaining checks read other Build fields directly; all are case-insensitive and
                // any single match counts.
                startsWith("generic", true) ||
                    startsWith("unknown", true) ||
                    Build.MODEL.contains("google_sdk", true) ||
                    Build.MODEL.contains("Emulator", true) ||
                    Build.MODEL.contains("Android SDK built for x86", true) ||
                    Build.MANUFACTURER.contains("Genymotion", true) ||
                    (Build.BRAND.startsWith("generic", true) && Build.DEVICE.startsWith("generic", true)) ||
                    (Build.PRODUCT.equals("google_sdk", true))
            }) {

            findViewById<View>(android.R.id.content)?.let {
                Snackbar.make(it, it.resources.getText(R.string.error_unsupported_device), Snackbar.LENGTH_INDEFINITE).show()
            }

            // Returning here leaves this activity showing the message and MainActivity is never
            // started.
            return
        }

        // if emulation check was passed, start MainActivity
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
    }

}
