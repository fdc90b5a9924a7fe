package app.register.presenter

import io.reactivex.functions.Predicate

/**
 * Фильтр событий, если процесс обработки еще не начался. См. [TokenRegisterPresenter.isProcessing].
 */
class NotInProgressFilter(private val viewModel: TokenRegisterPresenter) : Predicate<String> {

    override fun test(message: String): Boolean {

        return !viewModel.isProcessing.get()
    }
}
