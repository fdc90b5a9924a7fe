package app.util

import androidx.appcompat.app.AlertDialog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Work on the io scheduler, results on the main thread.
 */
fun Completable.applySchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Tries a call twice more when the network failed; an answer of the server is not retried.
 */
fun Completable.withRetry(): Completable = retry(2) { it is IOException }

/**
 * Shows the dialog and returns it, so callers can keep it to dismiss later.
 */
fun AlertDialog.Builder.showDialog(): AlertDialog = show()
