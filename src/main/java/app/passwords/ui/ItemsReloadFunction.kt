/*
 * Ignores the incoming tick number and emits each item currently held by the view model's differ.
 */
package app.passwords.ui

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class ItemsReloadFunction(
    private val viewModel: PasswordListViewModel
) : Function<Long, ObservableSource<PasswordItem>> {

    override fun apply(t: Long): ObservableSource<PasswordItem> = Observable.fromIterable(viewModel.differ)
}
