package app.register.presenter

import app.auth.usecase.ScanInteractor
import app.auth.usecase.TokenManager
import app.livedata.BooleanEvent
import app.livedata.SingleLiveEvent
import app.snackbar.ResourceMessenger
import app.ui.base.BaseViewModel
import app.ui.error.ErrorHandler
import app.util.queue.ChunkEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Презентер экрана регистрации TOTP токена
 */
internal class TokenRegisterPresenter(
        val router: ChunkEmitter,
        val messenger: ResourceMessenger,
        val scanInteractor: ScanInteractor,
        val totpInteractor: TokenManager,
        val dataErrorHandler: ErrorHandler
) : BaseViewModel() {
    private val disposables2 = g.k.j_2()

    /**
     * Emitted by the scan handlers so the view can show or hide progress.
     */
    val processingState = SingleLiveEvent<Boolean>()
    val eventLog = BooleanEvent()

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
                .filter(NotInProgressFilter(this))
                .subscribe(ScanResultHandler(this),
                        ScanErrorHandler(this)
                ))
    }
}
