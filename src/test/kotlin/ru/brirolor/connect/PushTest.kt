/*
 * Checks sign-in pushes end to end: the notification, delivery receipts, Approve, Decline, Retry
 * and token renewal. setUp gives a push token, binds bob, starts the app and creates
 * PushMessagingService through Robolectric. push asks CompanyServer to issue a sign-in for bob and
 * feeds its data to onMessageReceived on a worker thread. The notifications property reads the
 * shadow NotificationManager on each access. Answers are checked in CompanyServer.signIns, keyed
 * by pushAuthId.
 */
package ru.brirolor.connect

import android.app.Notification
import android.app.NotificationManager
import app.auth.usecase.TimeCorrector
import app.auth.usecase.TotpGenerator
import app.push.PushModule
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.brirolor.connect.Support.get
import ru.brirolor.connect.Support.idle
import ru.brirolor.connect.Support.onWorker
import ru.brirolor.connect.extensions.Base32String
import ru.brirolor.connect.notification.PushMessagingService
import standin.CompanyServer

@RunWith(StandInRunner::class)
class PushTest {

    private lateinit var account: CompanyServer.Account
    private lateinit var service: PushMessagingService
    /**
     * A getter, so each read sees the notifications posted so far.
     */
    private val notifications
        get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        Support.reset()
        Support.givePushToken("push-token-1")
        account = Support.bind("bob")
        Support.start()
        service = Robolectric.setupService(PushMessagingService::class.java)
    }

    /** The host delivers a sign-in push the stand-in issued; returns its data. */
    private fun push(): Map<String, String> {
        val data = CompanyServer.issueSignIn(account.userId)
        // Run on a worker because onMessageReceived blocks on its Completable.
        onWorker { service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build()) }
        return data
    }

    private fun fire(action: Notification.Action) {
        action.actionIntent.send()
        // Waits until any sign-in has an answer. The result isn't asserted, so callers check the
        // outcome themselves.
        idle { CompanyServer.signIns.values.any { it.confirmed != null } }
    }

    @Test
    fun aSignInPushShowsApproveAndDeclineAndIsMarkedDelivered() {
        val data = push()
        val notification = notifications.single()
        assertEquals(listOf(R.string.notification_authorization_action_approve, R.string.notification_authorization_action_decline)
            .map { RuntimeEnvironment.getApplication().getString(it) }, notification.actions.map { it.title.toString() })
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT)!!.contains("bob"))
        // The push's message id is reported delivered exactly once.
        assertEquals(listOf(data["pushapi.messageId"]), CompanyServer.deliveries)
    }

    @Test
    fun anUndeliveredIdIsKeptAndDeliveredWithTheNextPush() {
        // Delivery receipts fail with 503, so the first id stays in the undelivered set.
        CompanyServer.failures["/delivery"] = 503
        val first = push()["pushapi.messageId"]!!
        assertEquals(setOf(first), get<PushModule>().pushInteractor.pushMessageRepository.getUndelivered())
        val second = push()["pushapi.messageId"]!!
        // The second push delivers its own id first, then the one kept from before.
        assertEquals(listOf(second, first), CompanyServer.deliveries)
        assertTrue(get<PushModule>().pushInteractor.pushMessageRepository.getUndelivered().isEmpty())
    }

    @Test
    fun approveSendsTheCurrentCodeAndTheNotificationGoes() {
        val data = push()
        fire(notifications.single().actions[0])
        val signIn = CompanyServer.signIns.getValue(data.getValue("pushAuthId"))
        assertEquals(true, signIn.confirmed)
        val now = get<TimeCorrector>().currentCorrectedTimeMillis
        // The code sent is the one for the corrected current time, computed with HmacSHA1 from the
        // bound account's secret.
        assertEquals(TotpGenerator().codeValue(now, Base32String.encode(account.secret), "HmacSHA1").first, signIn.code)
        assertTrue(idle { notifications.isEmpty() })
    }

    @Test
    fun theCodeOfAnotherTimeIsRefused() {
        val data = push()
        val correction = get<app.push.token.DateCorrection>()
        // Waits for a correction to exist before setting one. The result isn't asserted.
        idle { correction.dateCorrectionTime != null }
        // Ten minutes ahead puts the sent code in another window, and CompanyServer refuses it.
        correction.setCorrectionTime(600_000)
        notifications.single().actions[0].actionIntent.send()
        // The error notification has one action, Retry, where the sign-in notification had two.
        assertTrue(idle { notifications.singleOrNull()?.actions?.size == 1 })
        // After the refusal, the sign-in stays unanswered.
        assertNull(CompanyServer.signIns.getValue(data.getValue("pushAuthId")).confirmed)
    }

    @Test
    fun declineSendsNoCode() {
        val data = push()
        fire(notifications.single().actions[1])
        val signIn = CompanyServer.signIns.getValue(data.getValue("pushAuthId"))
        assertEquals(false, signIn.confirmed)
        // Decline sends false and no code.
        assertNull(signIn.code)
    }

    @Test
    fun aFailedAnswerShowsAnErrorNotificationWhoseRetrySendsItAgain() {
        val data = push()
        // Set after the push is handled, so only the answer fails.
        CompanyServer.failures["PATCH"] = 500
        notifications.single().actions[0].actionIntent.send()
        assertTrue(idle { notifications.singleOrNull()?.actions?.size == 1 })
        val error = notifications.single()
        // The failure shows the same text as the internal network error.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_network_internal), error.extras.getString(Notification.EXTRA_TEXT))
        fire(error.actions.single())
        assertEquals(true, CompanyServer.signIns.getValue(data.getValue("pushAuthId")).confirmed)
    }

    @Test
    fun aNewPushTokenSubscribesTheBoundAccountAgain() {
        // Set first, because onNewToken doesn't pass its argument on.
        Support.pushToken = "push-token-2"
        onWorker { service.onNewToken("push-token-2") }
        assertTrue(CompanyServer.subscriptions.values.any { it.userId == account.userId && it.pushToken == "push-token-2" })
    }
}
