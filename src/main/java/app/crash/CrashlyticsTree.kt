/*
 * Sends Timber log calls to Firebase Crashlytics and, for some errors, to YandexMetrica. Verbose,
 * debug and info messages only become Crashlytics log lines, and network exceptions are dropped.
 * Everything else is wrapped in TracedException, and HTTP failures get a summary message, a trace
 * id and a reportable flag. Custom keys are set before recordException so they go out with that
 * report.
 */
package app.crash

import android.util.Log
import app.auth.error.extractErrorMessage
import app.auth.error.isServerError
import timber.log.Timber
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yandex.metrica.YandexMetrica
import retrofit2.HttpException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Дерево для передачи ошибок в Crashlytics.
 */
class CrashlyticsTree : Timber.Tree() {

    public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()

        // Сообщения низкого приоритета только пишем в лог Crashlytics
        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
            crashlytics.log(message)
            return
        }

        // Не передаем ошибки, возникшие из-за проблем с сетью

        if (t is UnknownHostException ||
            t is SocketTimeoutException ||
            t is SSLException ||
            t is SocketException) {
            
            return
        }

        // HTTP errors get a composed message. Any other throwable, including a null one at warn
        // level and above, keeps the log message and is always reportable.
        val exception = when (t) {
            is HttpException -> {
                val httpResponse = t.response()
                // Both values fall back to empty when the response, header or request is missing,
                // and empty parts are left out of the message below.
                val traceId = httpResponse?.raw()?.headers?.get("x-kontur-trace-id").orEmpty()
                val url = httpResponse?.raw()?.request?.url?.toString().orEmpty()

                // For example, code 500, trace abc and message "load" with no url or response text
                // give "Code: 500; trace: abc; message: load".
                val headerMessage = buildString {
                    append("Code: ${t.code()}")
                    if (traceId.isNotEmpty()) append("; trace: $traceId")
                    if (url.isNotEmpty()) append("; url: $url")
                    val errorMessage = t.extractErrorMessage()
                    if (errorMessage.isNotEmpty()) append("; response: $errorMessage")
                    if (message.isNotEmpty()) append("; message: $message")
                }

                val isServerError = t.isServerError()
                TracedException(headerMessage, t, traceId, isServerError)
            }
            else -> TracedException(message, t, traceId = "", reportable = true)
        }

        // Кладем в отчет дополнительную информацию

        crashlytics.setCustomKey("tag", tag.orEmpty())
        crashlytics.setCustomKey("message", message)
        crashlytics.setCustomKey("kontur-trace-id", exception.traceId)

        crashlytics.recordException(exception)
        
        // Non-reportable exceptions are still recorded in Crashlytics above; only the
        // YandexMetrica report is skipped.
        if (!exception.reportable) {
            return
        }

        YandexMetrica.reportError(exception.message.orEmpty(), exception)
    }

}
