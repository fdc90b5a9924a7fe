/*
 * Builds and posts the authorization notifications. Each user gets one notification slot: every
 * show and cancel call derives the same id from the user id, so a progress, prompt or error
 * notification replaces whatever that user already had. The buttons are broadcast PendingIntents
 * to NotificationActionReceiver. Each one carries the NotificationMessage as an extra and a
 * NotificationAction name as the intent action. On API 26 and up, the channel created during
 * construction must exist before notify can post.
 */
package app.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.annotation.CheckResult
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.ui.error.ErrorHandler
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import ru.brirolor.connect.R
import ru.brirolor.connect.notification.NotificationActionReceiver

class NotificationHelper(
    private val application: Application,
    private val dataErrorHandler: ErrorHandler
) {

    private val refreshIntervalMillis = 3000
    private val notificationManager = NotificationManagerCompat.from(application)
    private val primaryColor = ContextCompat.getColor(application, R.color.colorPrimary)
    /**
     * One minute (60000 ms), after which setTimeoutAfter removes the prompt.
     */
    private val timeoutMillis = TimeUnit.MINUTES.toMillis(1)
    /**
     * Governs alert level below API 26; from API 26 on, the channel's IMPORTANCE_HIGH does
     * instead.
     */
    private val notificationPriority = NotificationCompat.PRIORITY_MAX
    private val smallIcon = R.drawable.ic_notification
    private val defaults = Notification.DEFAULT_ALL
    /**
     * Android reads this as a 750 ms delay followed by 750 ms of vibration.
     */
    private val vibrationPattern = longArrayOf(750, 750)

    init {
        // Channels exist only from API 26; creating the same channel id again does not duplicate
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(
                NotificationsConstants.CHANNEL_AUTHORIZATION,
                "Авторизация",
                importance
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Removes whichever kind of notification the user currently has, since all kinds share this
     * id.
     */
    fun cancelAuthNotification(userId: String) {
        val identicalId = notificationIdFor(userId)
        notificationManager.cancel(identicalId)
    }

    /**
     * Common base for all three notification kinds: the authorization channel, default sound,
     * vibration and lights, and maximum priority.
     */
    @CheckResult
    private fun createBaseNotification(): NotificationCompat.Builder =
        NotificationCompat.Builder(application, NotificationsConstants.CHANNEL_AUTHORIZATION)
            .setDefaults(defaults)
            .setAutoCancel(true)
            .setSmallIcon(smallIcon)
            .setPriority(notificationPriority)

    /**
     * The id is abs of the string hash: "ab" hashes to 97*31+98 = 3105. Users whose hashes are
     * equal or opposite share an id, so their notifications replace each other. A hash of
     * Int.MIN_VALUE stays negative.
     */
    fun notificationIdFor(guid: String): Int = abs(guid.hashCode())

    @CheckResult
    private fun createActionIntent(
        payload: NotificationMessage,
        action: NotificationAction
    ): PendingIntent {
        // The user's id is the request code. Positive and Negative still get separate
        // PendingIntents because their actions differ. FLAG_UPDATE_CURRENT lets a repeat with the
        // same action swap in the newest payload.
        val id = notificationIdFor(payload.userId)
        val intent = Intent(application, NotificationActionReceiver::class.java).apply {
            this.action = action.name
            putExtra(NotificationsConstants.EXTRA_NOTIFICATION_PAYLOAD, payload)
        }
        return PendingIntent.getBroadcast(
            application,
            id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun getAuthTitle(): String {
        return application.getString(R.string.notification_authorization_title)
    }

    fun showErrorNotification(
        error: Throwable,
        message: NotificationMessage,
        action: NotificationAction
    ) {
        // The retry button resends the same action and payload that failed.
        val positiveIntent = createActionIntent(message, action)
        // The error handler picks the message resource for this throwable, with
        // error_token_auth_error as the default.
        val text = application.getString(
            dataErrorHandler.getErrorMessageRes(
                throwable = error,
                defaultRes = R.string.error_token_auth_error
            )
        )
        val title = getAuthTitle()
        val noticeTitle = application.getString(R.string.notification_authorization_action_retry)
        val notification = createBaseNotification()
            .setContentTitle(title)
            .setContentText(text)
            .addAction(0,  noticeTitle, positiveIntent)
            .build()
        val id = notificationIdFor(message.userId)
        notificationManager.notify(id, notification)
    }

    fun showAuthNotification(userId: String) {
        val title = getAuthTitle()
        val notification = createBaseNotification()
            .setContentTitle(title)
            .setProgress(0, 0, true)
            .build()
        val id = notificationIdFor(userId)
        notificationManager.notify(id, notification)
    }

    /**
     * The sign-in request of the message's user, with Approve and Decline; it goes away by itself
     * after the timeout.
     */
    fun showAuthNotification(message: NotificationMessage) {
        // The login fills the text's format argument; setTimeoutAfter takes effect only on API 26
        // and up.
        val notification = createBaseNotification()
            .setContentTitle(getAuthTitle())
            .setContentText(application.getString(R.string.notification_authorization_text, message.userLogin))
            .setColor(primaryColor)
            .setVibrate(vibrationPattern)
            .setTimeoutAfter(timeoutMillis)
            .addAction(0, application.getString(R.string.notification_authorization_action_approve),
                createActionIntent(message, NotificationAction.Positive))
            .addAction(0, application.getString(R.string.notification_authorization_action_decline),
                createActionIntent(message, NotificationAction.Negative))
            .build()
        notificationManager.notify(notificationIdFor(message.userId), notification)
    }

    /**
     * The constant's name becomes the broadcast intent action, so renaming a constant changes the
     * action the receiver gets.
     */
    enum class NotificationAction {
        Positive, Negative
    }
}
