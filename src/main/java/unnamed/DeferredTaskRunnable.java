package unnamed;

import androidx.databinding.ObservableBoolean;

import app.register.presenter.TokenRegisterPresenter;
import app.util.queue.ChunkEmitter;

import io.reactivex.functions.Action;

import java.util.Objects;

/**
 * Completion action for a TokenRegisterPresenter; kind 1 navigates, kind 0 clears the loading
 * state.
 */
public final class DeferredTaskRunnable implements Action {
    public final int kind;
    public final Object owner;

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                // Kinds other than 0 and 1 throw a NullPointerException.
                throw null;
            }
            case 1: {
                ChunkEmitter router = ((TokenRegisterPresenter)this.owner).getRouter();
                Objects.requireNonNull(router);
                router.exit();
                return;
            }
            case 0: 
        }
        ObservableBoolean loadingFlag = ((TokenRegisterPresenter)this.owner).getLoading();
        // Notifies observers only when the flag actually changes from true to false.
        if (loadingFlag.get()) {
            loadingFlag.set(false);
        }
        ((TokenRegisterPresenter)this.owner).isProcessing().set(false);
    }

    public DeferredTaskRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
