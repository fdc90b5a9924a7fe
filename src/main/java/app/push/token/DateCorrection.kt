package app.push.token

import app.api.ApiService
import app.prefs.SecurePreferences
import io.reactivex.Maybe
import java.util.Date
import okhttp3.internal.http.toHttpDateOrNull
import retrofit2.Response

internal class DateCorrection(val serviceApi: ApiService,
                              val preferences: SecurePreferences) {
    /**
     * Null until setCorrectionTime is called on this instance; the stored preference is not read
     * back here.
     */
    var dateCorrectionTime = null as Long?

    fun setCorrectionTime(time: Long) {
        dateCorrectionTime = time

        // Written asynchronously with apply(), while the in-memory value is set at once.
        preferences.preferences
                .edit()
                .putLong("date_correction_time", time)
                .apply()
    }

    // reads the server time from the "Date" response header
    fun createRemoteDateSource(response: Response<*>): Maybe<Date> {
        // A missing or unparsable Date header gives Maybe.empty() rather than an error.
        val datePart: String? = response.raw().headers.get("Date")

        val date = if (datePart != null)
            datePart.toHttpDateOrNull()
        else null

        return if (date == null) Maybe.empty() else Maybe.just(date)
    }
}
