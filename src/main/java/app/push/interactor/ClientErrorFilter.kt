package app.push.interactor

import io.reactivex.functions.Predicate
import retrofit2.HttpException

// 404 and 400 responses complete the delivery request instead of failing it
object ClientErrorFilter : Predicate<Throwable> {

    /**
     * Returns true only for HTTP 404 or 400; network errors and other codes keep failing.
     */
    override fun test(error: Throwable): Boolean {
        return error is HttpException && error.code() == 404 || error is HttpException && error.code() == 400
    }

}
