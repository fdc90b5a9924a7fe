/*
 * Parses a scanned string through the scan interactor and, when it yields a binding result, runs
 * the matching TOTP interactor call as an Rx stream whose subscription, termination and success
 * are handled by presenter helpers.
 */
package app.register.presenter

import app.auth.model.BindingResult.ExternalBinding
import app.auth.model.BindingResult.InternalBinding
import app.util.applySchedulers
import io.reactivex.functions.Consumer
import ru.brirolor.connect.R

class ScanResultHandler(private val viewModel: TokenRegisterPresenter) : Consumer<String> {

    /**
     * Разбирает отсканированный код из [message] и запускает привязку устройства
     * или сохранение TOTP-токена.
     */
    override fun accept(message: String) {

        val bindingResult = viewModel.scanInteractor.parse(message)

        if (bindingResult == null) {

            viewModel.messenger.show(R.string.scanner_wrong_code_error)

            // Resets processingState, which the fragment passes to its focus view; no stream is
            // started on this path.
            viewModel.processingState.value = false

        } else {

            // run yields whatever the when branch returns, so either branch's stream gets
            // schedulers applied and the same start, termination, success and error handlers; the
            // resulting subscription is handed to the presenter.
            run {

                when (bindingResult) {

                    is InternalBinding -> viewModel.totpInteractor.bindDevice(bindingResult)

                    is ExternalBinding -> viewModel.totpInteractor.saveTotpToken(
                        bindingResult.token, bindingResult.issuer, bindingResult.userLogin
                    )
                }

            }.applySchedulers()
                .doOnSubscribe(ScanStartConsumer(viewModel))
                .doOnTerminate(DeferredTaskRunnable(0, viewModel))
                .subscribe(
                    DeferredTaskRunnable(1, viewModel), RegisterErrorHandler(viewModel)
                )
                .also(viewModel::addDisposable)
        }
    }
}
