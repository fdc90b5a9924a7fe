package app.register.presenter

import androidx.databinding.ObservableBoolean
import app.auth.usecase.GsonHolder
import app.auth.usecase.TokenManager
import app.livedata.BooleanEvent
import app.livedata.SingleLiveEvent
import app.snackbar.ResourceMessenger
import app.ui.base.BaseViewModel
import app.passwords.ui.SnackbarFunction
import app.ui.error.ErrorHandler
import app.util.queue.ChunkEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Презентер экрана регистрации TOTP токена
 */
class TokenRegisterPresenter(
        val router: ChunkEmitter,
        val messenger: ResourceMessenger,
        val scanInteractor: GsonHolder,
        val totpInteractor: TokenManager,
        val dataErrorHandler: ErrorHandler
) : BaseViewModel() {
    /**
     * Shows the progress while a scanned code is being bound or saved.
     */
    val loading = ObservableBoolean()

    /**
     * Emitted by the scan handlers so the view can show or hide progress.
     */
    val processingState = SingleLiveEvent<Boolean>()
    val cameraRequired = BooleanEvent()

    /**
     * Read by NotInProgressFilter, so scans that arrive while one is still being processed are
     * dropped.
     */
    val isProcessing = AtomicBoolean(false)

    private val detectionSubject = PublishSubject.create<String>()

    /**
     * The throttle keeps only the first scan in each one-second window on the computation
     * scheduler, so repeated reads of the same code are dropped before the in-progress check.
     */
    init {

        // обработка входящих сигналов от сканера
        addDisposable(detectionSubject
                .throttleFirst(1L, TimeUnit.SECONDS, Schedulers.computation())
                // The handlers show messages and set live data, which is done on the main thread.
                .observeOn(AndroidSchedulers.mainThread())
                .filter(NotInProgressFilter(this))
                .subscribe(ScanResultHandler(this),
                        ScanErrorHandler(this)
                ))
    }

    fun onBarcodeRead(value: String) {
        detectionSubject.onNext(value)
    }

    fun onCameraStartError(throwable: Throwable) {
        dataErrorHandler.handle(throwable, SnackbarFunction(messenger))
    }
}
