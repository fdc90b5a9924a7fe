/*
 * Drives the password list screen from two Rx streams, both disposed when the view model is
 * cleared. Rows come from the token manager, and a per-second timer refreshes values in the rows
 * already shown. Refreshes mutate the PasswordItem objects held by the adapter rather than
 * replacing them. Progress is measured against the server-corrected clock, whose sync starts in
 * init alongside the streams. Failures of the token stream go to the error handler, and the other
 * failures are only logged.
 */
package app.passwords.ui

import androidx.recyclerview.widget.DiffUtil
import app.livedata.BooleanEvent
import app.livedata.GenericEvent
import app.snackbar.ResourceMessenger
import app.ui.ScannerScreen
import app.ui.base.BaseViewModel
import app.ui.error.ErrorHandler
import app.auth.usecase.TimeCorrector
import app.auth.usecase.TokenManager
import app.util.queue.ChunkEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PasswordListViewModel(
    private val router: ChunkEmitter,
    val messenger: ResourceMessenger,
    val dateInteractor: TimeCorrector,
    val totpInteractor: TokenManager,
    val dataErrorHandler: ErrorHandler
): BaseViewModel() {

    /**
     * Holds the rows whose items the tick stream re-evaluates.
     */
    val differ = PasswordAdapter()
    val longClickedItem = GenericEvent<PasswordItem>()
    val deleteInProgress = BooleanEvent()

    init {
        observeItems()
        // Runs once per view model; a failed sync is only logged, and progress then uses whatever
        // time the corrector reports.
        dateInteractor.syncServerDate().subscribe(NoOpAction, ThrowableLogger).disposeLater()
    }

    private fun observeItems() {
        // Ticks immediately, then every second, re-evaluating every item currently shown; the
        // ticks come on the main thread, where the adapter's list is changed.
        Observable
            .interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .flatMap(ItemsReloadFunction(this))
            .flatMapMaybe(MappingFunction(UpdateItemFunction(this)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ItemDataInvalidator(this), ThrowableLogger)
            .disposeLater()
        // Rows are built off the main thread and handed to the adapter on it.
        totpInteractor.observeTokens()
            .map(MappingFunction(DiffResultFunction(this)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ItemsConsumer(this), ErrorConsumer(this))
            .disposeLater()
    }

    /**
     * No display callback is passed, so the handler only logs the mapped message.
     */
    private fun onDiffError(throwable: Throwable) {
        dataErrorHandler.handle(throwable)
    }

    /**
     * Runs on the main thread after observeOn, so the bound row views see the new values directly.
     */
    private fun invalidateItemViewModelData(itemUpdate: PasswordItemViewModelUpdate) {
        with(itemUpdate.item) {
            displayValue.value = itemUpdate.newDisplayValue
            expirationTime = itemUpdate.newExpirationTime
            expirationProgress.set(calculateProgress(itemUpdate.newExpirationTime, itemUpdate.newExpirationPeriod))
        }
    }

    /**
     * Remaining share of the period as a percent, floored at zero but not capped at 100: 15000 ms
     * left of a 30000 ms period gives 50, and a time already past gives 0.
     */
    fun calculateProgress(expirationTime: Long, expirationPeriod: Long): Int {
        return Math.max((expirationTime - dateInteractor.currentCorrectedTimeMillis) * 100.0 / expirationPeriod, 0.0).toInt()
    }

    fun openScanner() {
        router.navigateTo(ScannerScreen)
    }

    /**
     * Pairs a new row list with the DiffUtil result computed for it, so both reach the adapter
     * together.
     */
    private class Diff(val items: List<PasswordItem>, val result: DiffUtil.DiffResult)
}
