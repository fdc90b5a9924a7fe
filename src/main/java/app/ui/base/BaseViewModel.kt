/*
 * Gathers a view model's Rx subscriptions in one CompositeDisposable and disposes all of them when
 * the view model is cleared.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // After this, any disposable added later is disposed at once.
        disposables.dispose()
    }

    fun Disposable.disposeLater() {
        disposables.add(this)
    }

    fun addDisposable(disposable: Disposable) = disposable.disposeLater()
}
