/*
 * Inspects Retrofit HTTP failures: statuses 500 to 504 count as server errors, and the error body
 * is read as text.
 */
package app.auth.error

import retrofit2.HttpException

internal fun Throwable.isServerError(): Boolean {
    return this is HttpException && code() in 500..504
}

internal fun Throwable.extractErrorMessage(): String {
    return if (this is HttpException) response()?.errorBody()?.string() ?: "" else ""
}
