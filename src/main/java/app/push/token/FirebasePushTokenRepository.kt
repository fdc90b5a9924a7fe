/*
 * Fetches the current Firebase messaging token and wraps the outcome in a PushResult, so failures
 * arrive as a value rather than as a Single error.
 */
package app.push.token

import app.auth.model.PushResult
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Single
import java.util.concurrent.Executors

class FirebasePushTokenRepository: PushTokenSource {

    override fun getPushToken(): Single<PushResult> {
        return Single.create<PushResult> { emitter ->
            val instance: FirebaseMessaging = FirebaseMessaging.getInstance()

            val tokenTask = instance.token

            // The completion listener runs on a new cached thread pool created for each call.
            tokenTask.addOnCompleteListener(Executors.newCachedThreadPool()) { task ->
                if (!task.isSuccessful) {
                    val error = task.exception

                    emitter.onSuccess(PushResult.Failed(error))
                    return@addOnCompleteListener
                }

                val result = task.result

                emitter.onSuccess(PushResult.Registered(result))
            }

            // On failure both listeners may emit, and the emitter keeps only the first onSuccess.
            tokenTask.addOnFailureListener { error ->
                emitter.onSuccess(PushResult.Failed(error))
            }
        }
    }
}
