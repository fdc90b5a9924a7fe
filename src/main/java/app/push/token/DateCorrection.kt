package app.push.token

import app.api.ApiService
import app.prefs.SecurePreferences
import io.reactivex.Maybe
import java.util.Date
import retrofit2.Response

class DateCorrection(val serviceApi: ApiService,
                              val preferences: SecurePreferences) {
    /**
     * Null until setCorrectionTime is called on this instance; the stored preference is not read
     * back here.
     */
    var dateCorrectionTime: Long? = null

    fun setCorrectionTime(time: Long) {
        dateCorrectionTime = time

        // Written asynchronously with apply(), while the in-memory value is set at once.
        preferences.preferences
                .edit()
                .putLong("date_correction_time", time)
                .apply()
    }

    /**
     * The server's current time, from the Date header of a HEAD ping.
     */
    fun fetchServerDate(): Maybe<Date> =
        serviceApi.ping("ping").flatMapMaybe { createRemoteDateSource(it) }

    // reads the server time from the "Date" response header
    fun createRemoteDateSource(response: Response<*>): Maybe<Date> {
        // A missing or unparsable Date header gives Maybe.empty() rather than an error.
        val datePart: String? = response.raw().headers.get("Date")

        val date = if (datePart != null)
            response.raw().headers.getDate("Date")
        else null

        return if (date == null) Maybe.empty() else Maybe.just(date)
    }
}
