package unnamed;

import app.register.presenter.TokenRegisterPresenter;

import java.util.Objects;

/**
 * Completion action for a TokenRegisterPresenter; kind 1 navigates, kind 0 clears the loading
 * state.
 */
public final class DeferredTaskRunnable implements i.b.w.a {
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
                e.b.a.e_2 router = ((TokenRegisterPresenter)this.owner).router;
                Objects.requireNonNull(router);
                router.a(new e.b.a.h.a());
                return;
            }
            case 0: 
        }
        g.k.j_2 loadingFlag = ((TokenRegisterPresenter)this.owner).loading;
        // Notifies observers only when the flag actually changes from true to false.
        if (loadingFlag.b) {
            loadingFlag.b = false;
            loadingFlag.c();
        }
        ((TokenRegisterPresenter)this.owner).isProcessing.set(false);
    }

    public DeferredTaskRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
