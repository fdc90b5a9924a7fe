/*
 * Holds the payload extra key and the authorization channel id that the notification code shares.
 */
package app.notification

class NotificationsConstants {
    companion object {
        const val EXTRA_NOTIFICATION_PAYLOAD = "notificationMessage"
        const val CHANNEL_AUTHORIZATION = "auth"
    }
}
