/*
 * Passes Firebase pushes and new push tokens to the app's handlers and blocks until each returned
 * Completable ends. Failures are logged through Timber and swallowed, so they don't reach
 * Firebase.
 */
package ru.brirolor.connect.notification

import app.auth.usecase.TokenManager
import app.notification.ApprovalPushHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Firebase calls these on a worker thread of its own, so each waits for its job to end.
 */
class PushMessagingService : FirebaseMessagingService() {

    private val pushHandler: ApprovalPushHandler by inject()
    private val tokenManager: TokenManager by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            pushHandler.handleMessage(message).blockingAwait()
        } catch (e: Exception) {
            Timber.e(e, "Sign-in push failed")
        }
    }

    override fun onNewToken(token: String) {
        try {
            // The new token isn't passed on: registerPushTokens takes no argument.
            tokenManager.registerPushTokens().blockingAwait()
        } catch (e: Exception) {
            Timber.e(e, "Push subscriptions not renewed")
        }
    }
}
