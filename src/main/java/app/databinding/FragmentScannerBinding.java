/*
 * Abstract binding for the scanner layout: holds its camera preview, focus view, loading bar and
 * toolbar, plus the presenter variable that subclasses set and bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.register.presenter.TokenRegisterPresenter;

import ru.brirolor.scanner.camera.CameraFocusView;
import ru.brirolor.scanner.camera.CameraPreview;

/** The binding of res/layout/fragment_scanner.xml. */
public abstract class FragmentScannerBinding extends ViewDataBinding {
    @NonNull public final CameraFocusView cfvFocusView;
    @NonNull public final CameraPreview cpPreview;
    @NonNull public final ProgressBar pbLoading;
    @NonNull public final Toolbar toolbar;

    /**
     * Subclasses assign it in setViewModel and mark the binding dirty there.
     */
    @Nullable protected TokenRegisterPresenter mViewModel;

    /**
     * The four views come from the subclass's binding slots; localFieldCount is the number of
     * observables it registers.
     */
    protected FragmentScannerBinding(Object bindingComponent, View root, int localFieldCount,
            CameraFocusView cfvFocusView, CameraPreview cpPreview, ProgressBar pbLoading, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.cfvFocusView = cfvFocusView;
        this.cpPreview = cpPreview;
        this.pbLoading = pbLoading;
        this.toolbar = toolbar;
    }

    /**
     * Implementations store the presenter and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable TokenRegisterPresenter viewModel);

    @Nullable
    public TokenRegisterPresenter getViewModel() {
        return mViewModel;
    }
}
