package app.passwords.ui

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Flags delete as in progress when the stream is subscribed.
 */
class ProgressShowConsumer(
    private val viewModel: PasswordListViewModel
) : Consumer<Disposable> {

    override fun accept(t: Disposable?) {
        // Notify view that we are in progress.
        viewModel.deleteInProgress.setValue(true)
    }
}
