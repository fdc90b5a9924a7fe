/*
 * An RxJava Action whose kind selects the work. Kind 1 asks the presenter's router to exit. Kind 0
 * falls through the switch to clear the presenter's loading and processing flags. Any other kind
 * throws a NullPointerException.
 */
package app.register.presenter;

import androidx.databinding.ObservableBoolean;

import app.util.queue.ChunkEmitter;

import io.reactivex.functions.Action;

import java.util.Objects;

public final class DeferredTaskRunnable implements Action {
    public final int kind;
    public final TokenRegisterPresenter owner;

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                throw null;
            }
            case 1: {
                ChunkEmitter router = this.owner.getRouter();
                Objects.requireNonNull(router);
                router.exit();
                return;
            }
            case 0: 
        }
        ObservableBoolean loadingFlag = this.owner.getLoading();
        // The loading flag is written only when it is set, so a flag that is already false is left
        // unchanged.
        if (loadingFlag.get()) {
            loadingFlag.set(false);
        }
        this.owner.isProcessing().set(false);
    }

    public DeferredTaskRunnable(int kind, TokenRegisterPresenter owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
