/*
 * On subscription to the registration stream, marks the presenter as loading and processing, which
 * makes NotInProgressFilter reject further scanned codes.
 */
package app.register.presenter

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ScanStartConsumer(private val viewModel: TokenRegisterPresenter) : Consumer<Disposable> {

    /**
     * Выставляем, что процесс подтверждения начался.
     */
    override fun accept(disposable: Disposable) {

        viewModel.loading.set(true)

        viewModel.isProcessing.set(true)
    }
}
