/*
 * Three push registration states: idle, failed with an optional cause, or registered.
 */
package app.auth.model

sealed class PushResult {
    object Idle : PushResult()
    class Failed(val cause: Throwable?) : PushResult()
    class Registered(val pushToken: String) : PushResult()
}
