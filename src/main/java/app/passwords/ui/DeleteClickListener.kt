package app.passwords.ui

import android.content.DialogInterface
import app.auth.model.TokenSource
import app.auth.usecase.FunctionPredicate
import app.auth.usecase.HttpNotFoundChecker
import app.auth.usecase.PushTokenUploader
import app.auth.usecase.TokenManager
import app.util.applySchedulers

class DeleteClickListener(
    private val fragment: PasswordsFragment,
    private val tokenId: String,
    private val tokenSource: TokenSource
) : DialogInterface.OnClickListener {

    /**
     * Deletes the token, first running PushTokenUploader on Internal tokens; a not-found HTTP
     * error there is skipped so local deletion still happens.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val viewModel: PasswordListViewModel = fragment.viewModel
        val interactor: TokenManager = viewModel.totpInteractor
        val upstream = when (tokenSource) {
            TokenSource.Internal -> interactor.tokenRepository.getToken(tokenId)
                .flatMapCompletable(PushTokenUploader(interactor))
                .onErrorComplete(FunctionPredicate(HttpNotFoundChecker::isHttpNotFoundError))
                .andThen(interactor.tokenRepository.deleteToken(tokenId))
            TokenSource.External -> interactor.tokenRepository.deleteToken(tokenId)
        }
        // Schedulers are applied before the progress callbacks, so those run on the scheduler
        // applySchedulers sets for delivery.
        val disposable = upstream.applySchedulers()
            // Notify view that we are in progress.
            .doOnSubscribe(ProgressShowConsumer(viewModel))
            // Notify view that we are not in progress anymore.
            .doAfterTerminate(ProgressHideRunnable(viewModel))
            .subscribe(NoOpRunnable, DeleteErrorConsumer(viewModel))
        // Held by the view model so the request is disposed with it.
        viewModel.addDisposable(disposable)
    }
}
