/*
 * Consumes an RxJava error by handing it to the presenter's data error handler, along with the
 * messenger's show function and the scanner_process_code_error string resource.
 */
package app.register.presenter

import io.reactivex.functions.Consumer
import ru.brirolor.connect.R

class ScanErrorHandler(private val viewModel: TokenRegisterPresenter) : Consumer<Throwable> {

    /**
     * Показывает сообщение об ошибке обработки отсканированного кода.
     */
    override fun accept(throwable: Throwable) {

        viewModel.dataErrorHandler.showErrorMessage(
            throwable, viewModel.messenger::show, R.string.scanner_process_code_error
        )
    }
}
