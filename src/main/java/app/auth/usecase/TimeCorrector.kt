/*
 * Tracks the gap between the server clock and the local clock. syncServerDate fetches the server
 * time on the io scheduler and stores the offset. currentCorrectedTimeMillis adds that offset to
 * local time.
 */
package app.auth.usecase

import app.push.token.DateCorrection
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class TimeCorrector(private val dateRepository: DateCorrection) {

    /**
     * Before any sync the offset is null, so local time is returned unchanged. A server 2000 ms
     * ahead gives local time plus 2000.
     */
    val currentCorrectedTimeMillis: Long
        get() = System.currentTimeMillis() + (dateRepository.dateCorrectionTime ?: 0L)

    // Stores the offset between the server clock and the local clock.
    fun syncServerDate(): Completable {
        return dateRepository.fetchServerDate()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { date -> dateRepository.setCorrectionTime(date.time - System.currentTimeMillis()) }
            .ignoreElement()
    }
}
