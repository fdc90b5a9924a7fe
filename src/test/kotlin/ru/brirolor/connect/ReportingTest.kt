/*
 * Checks which errors reach Crashlytics. RecordingCrashlytics shadows FirebaseCrashlytics, so
 * recordException adds to a static list instead of uploading. ReportingTest registers the shadow
 * through Config and clears the list before each test. The tests cause failures through
 * CompanyServer.failures and then read the recorded TracedException entries, their messages and
 * their reportable flag.
 */
package ru.brirolor.connect

import android.app.NotificationManager
import android.content.DialogInterface
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.brirolor.connect.notification.PushMessagingService
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.crash.TracedException
import app.snackbar.ResourceMessenger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import ru.brirolor.connect.Support.idle
import ru.brirolor.connect.Support.rows
import standin.CompanyServer
import timber.log.Timber
import java.net.SocketTimeoutException

/** What the app hands to Crashlytics, seen in place of its upload. */
@Implements(FirebaseCrashlytics::class)
class RecordingCrashlytics {
    @Implementation
    fun recordException(throwable: Throwable) {
        recorded.add(throwable)
    }

    companion object {
        /**
         * Synchronized, since exceptions can be recorded from threads other than the test's.
         */
        val recorded = java.util.Collections.synchronizedList(ArrayList<Throwable>())
    }
}

/**
 * instrumentedPackages makes Robolectric instrument the Crashlytics class so the shadow can take
 * effect.
 */
@RunWith(StandInRunner::class)
@Config(shadows = [RecordingCrashlytics::class], instrumentedPackages = ["com.google.firebase.crashlytics.FirebaseCrashlytics"])
class ReportingTest {

    @Before
    fun setUp() {
        Support.reset()
        RecordingCrashlytics.recorded.clear()
    }

    /**
     * Other throwables may be recorded as well; only TracedException entries are checked.
     */
    private fun traced() = RecordingCrashlytics.recorded.filterIsInstance<TracedException>()

    @Test
    fun aServerErrorIsRecordedWithItsCodeAndUrlAndReported() {
        Support.givePushToken("push-token-1")
        Support.bind("bob")
        val activity = Support.start()
        assertTrue(idle { rows(activity).size == 1 })
        // Set after the list shows, so only the delete request fails.
        CompanyServer.failures["DELETE"] = 500
        activity.findViewById<RecyclerView>(R.id.rvPasswords).getChildAt(0).performLongClick()
        idle { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idle { traced().isNotEmpty() })
        val exception = traced().single()
        // The message starts with the HTTP code and contains the request URL.
        assertTrue(exception.message!!.startsWith("Code: 500; trace: "))
        assertTrue(exception.message!!.contains("url: https://api.testcompany.example/v1.2/push-subscriptions/"))
        // reportable: handed on to AppMetrica too
        assertTrue(exception.reportable)
    }

    @Test
    fun aClientErrorIsRecordedButNotReportedAndANetworkFailureIsNeither() {
        Support.givePushToken("push-token-1")
        val account = Support.bind("bob")
        Support.start()
        val service = Robolectric.setupService(PushMessagingService::class.java)
        val data = CompanyServer.issueSignIn(account.userId)
        Support.onWorker { service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build()) }
        // Set after the push is handled, so only the Approve answer fails.
        CompanyServer.failures["PATCH"] = 404
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        notifications.allNotifications.single().actions[0].actionIntent.send()
        assertTrue(idle { traced().isNotEmpty() })
        assertTrue(traced().single().message!!.startsWith("Code: 404"))
        // A 404 is recorded but isn't reportable.
        assertFalse(traced().single().reportable)
        // A timeout logged through Timber must not be recorded: the count stays at the single 404.
        Timber.e(SocketTimeoutException("timeout"))
        // Nothing is expected to happen, so a fixed wait replaces polling.
        idle(500)
        assertEquals(1, RecordingCrashlytics.recorded.size)
    }

    @Test
    fun aMessageSentWithNoScreenShowsWhenTheScreenComes() {
        // Shown before any activity exists. The message must wait and appear on the first screen.
        Support.get<ResourceMessenger>().show(R.string.error_network_default)
        val activity = Support.start()
        assertTrue(idle { activity.getString(R.string.error_network_default) in Support.snackbars(activity) })
    }
}
