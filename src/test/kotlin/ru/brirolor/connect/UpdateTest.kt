/*
 * Robolectric tests of the update dialog, driven by values published to the Remote Config stub: a
 * value under remoteKeys[0] leads to the required dialog and one under remoteKeys[1] to the
 * recommended dialog. Each startAndGetDialog clears Robolectric's record of dialogs, starts the
 * app anew and waits up to two seconds for a dialog. One test can therefore start the app several
 * times and see only the dialog of each start.
 */
package ru.brirolor.connect

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.update.UpdateResult
import app.update.UpdateResultHandler
import app.update.Updater
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.brirolor.connect.Support.idle

@RunWith(StandInRunner::class)
class UpdateTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Support.reset()

    /** Starts the app and gives the dialog it shows, or null. */
    private fun startAndGetDialog(): AlertDialog? {
        ShadowDialog.reset()
        Support.start()
        idle(2_000) { ShadowDialog.getLatestDialog() != null }
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    @Test
    fun upToDateShowsNothing() {
        assertNull(startAndGetDialog())
    }

    @Test
    fun aRequiredUpdateCantBeCancelledAndOpensTheStore() {
        // Robolectric's package manager resolves no activity for an intent unless it is told to;
        // this store link is given one, with a made-up package and class name.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        FirebaseRemoteConfig.publish(Support.remoteKeys[0], 5L)
        val dialog = startAndGetDialog()!!
        assertEquals(app.getString(R.string.ru_brirolor_update_update_required_dialog_title), dialog.title())
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1_000)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(store.data, started.data)
    }

    @Test
    fun aRecommendedUpdatePostponedShowsAgainOnlyForANewerVersion() {
        FirebaseRemoteConfig.publish(Support.remoteKeys[1], 5L)
        val dialog = startAndGetDialog()!!
        assertEquals(app.getString(R.string.ru_brirolor_update_update_recommended_dialog_title), dialog.title())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(1_000)
        // Postponing wrote a time under a key that ends in the postponed version, 5; the default 0
        // means nothing was written.
        assertTrue(Support.get<app.prefs.SecurePreferences>().getLong("ru_brirolor_updater_version_postpone_time_5", 0) > 0)
        assertNull(startAndGetDialog())
        // Only a newer version, 6, brings the dialog back.
        FirebaseRemoteConfig.publish(Support.remoteKeys[1], 6L)
        assertEquals(app.getString(R.string.ru_brirolor_update_update_recommended_dialog_title), startAndGetDialog()!!.title())
    }

    @Test
    fun aRequiredUpdateFoundWhileNoScreenIsShownShowsWhenOneComes() {
        // The result arrives before any activity exists, and a garbage collection runs before the
        // first start; that start must still show the required dialog.
        UpdateResultHandler(Support.get<Updater>()).invoke(UpdateResult.UpdateRequired)
        System.gc()
        assertEquals(app.getString(R.string.ru_brirolor_update_update_required_dialog_title), startAndGetDialog()!!.title())
    }
}
