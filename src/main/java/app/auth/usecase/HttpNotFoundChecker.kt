/*
 * True only when the error is a Retrofit HttpException with status 404.
 */
package app.auth.usecase

import retrofit2.HttpException

internal object HttpNotFoundChecker {
    fun isHttpNotFoundError(e: Throwable): Boolean =
            e is HttpException && e.code() == 404
}
