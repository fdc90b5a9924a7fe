package app.passwords.ui

import androidx.recyclerview.widget.DiffUtil
import app.livedata.BooleanEvent
import app.livedata.GenericEvent
import app.snackbar.ResourceMessenger
import app.ui.SettingsScreen
import app.ui.base.BaseViewModel
import app.ui.error.ErrorHandler
import app.auth.usecase.TimeCorrector
import app.auth.usecase.TokenManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.terrakok.cicerone.Router
import java.util.concurrent.TimeUnit

class PasswordListViewModel(
    private val router: Router,
    private val messenger: ResourceMessenger,
    private val dateInteractor: TimeCorrector,
    private val totpInteractor: TokenManager,
    private val dataErrorHandler: ErrorHandler
): BaseViewModel() {

    val differ = PasswordAdapter()
    val items = GenericEvent<PasswordItem>()
    val changes = BooleanEvent()

    /**
     * Time synchronization starts in parallel; its errors are logged only.
     */
    init {
        observeItems()
        dateInteractor.synchronizeDate().subscribe({}, ThrowableLogger).disposeLater()
    }

    private fun observeItems() {
        // Ticks immediately, then every second, re-evaluating every item currently shown.
        Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .flatMap { reloadItems() }
            .flatMapSingle(this::createItemViewModelUpdate)
            .subscribe(this::invalidateItemViewModelData, ThrowableLogger)
            .disposeLater()
        // Diffs are computed off the main thread and applied on it.
        totpInteractor.observeTokens()
            .map(this::createCollectionDiffResult)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::applyDiff, this::onDiffError)
            .disposeLater()
    }

    private fun onDiffError(throwable: Throwable) {
        dataErrorHandler.handle(throwable)
    }

    private fun invalidateItemViewModelData(itemUpdate: PasswordItemViewModelUpdate) {
        with(itemUpdate.item) {
            // Mutates the shared item in place; bound views observe these fields.
            displayValue.value = itemUpdate.newDisplayValue
            expirationTime = itemUpdate.newExpirationTime
            expirationProgress.set(calculateProgress(itemUpdate.newExpirationTime, itemUpdate.newExpirationPeriod))
        }
    }

    private fun reloadItems(): Observable<PasswordItem> {
        // Reads the adapter's current list, so items added later are picked up on the next tick.
        return Observable.fromIterable(differ.getItems())
    }

    private fun createItemViewModelUpdate(item: PasswordItem): Single<PasswordItemViewModelUpdate> {
        return totpInteractor
            .fetchNewPasswordIfNeeded(item)
            .map { generated ->
                PasswordItemViewModelUpdate(
                    item = item,
                    newDisplayValue = generated.displayValue,
                    newExpirationTime = generated.expirationTime,
                    newExpirationPeriod = generated.period
                )
            }
    }

    /**
     * Percentage of the period left, clamped at 0: expiring in 15000 ms with a 30000 ms period
     * gives 50. A zero period divides by zero.
     */
    fun calculateProgress(expirationTime: Long, expirationPeriod: Long): Int {
        return Math.max((expirationTime - dateInteractor.currentCorrectedTimeMillis()) * 100.0 / expirationPeriod, 0.0).toInt()
    }

    fun openSettings() {
        router.navigateTo(SettingsScreen)
    }

    private fun createCollectionDiffResult(items: List<PasswordItem>): Diff {
        // Compares the adapter's current list against the new one.
        return Diff(items, DiffUtil.calculateDiff(PasswordItemDiffUtils(differ.getItems(), items)))
    }

    /**
     * The adapter's list must be replaced before dispatching updates so positions match the new
     * data.
     */
    private fun applyDiff(diff: Diff) {
        differ.updateItems(diff.items)
        diff.result.dispatchUpdatesTo(differ)
        changes.notifyChange()
    }

    private class Diff(val items: List<PasswordItem>, val result: DiffUtil.DiffResult)
}
