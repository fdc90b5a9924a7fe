/*
 * Binds the scanner layout's loading bar to the presenter's loading flag. setViewModel and changes
 * of the observed flag set bits in mDirtyFlags and request a rebind. executeBindings reads and
 * clears them, re-registers the flag as local field 0 and shows or hides the bar. The other three
 * views have ids but no expressions, so they are found through sViewsWithIds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import app.register.presenter.TokenRegisterPresenter;

import ru.brirolor.connect.BR;
import ru.brirolor.connect.R;
import ru.brirolor.scanner.camera.CameraFocusView;
import ru.brirolor.scanner.camera.CameraPreview;

/** fragment_scanner: the progress shows while viewModel.loading is set. */
public class FragmentScannerBindingImpl extends FragmentScannerBinding {
    /**
     * Maps view ids to binding slots for views with no binding expression: toolbar 2, preview 3,
     * focus view 4; slot 1 is the tagged loading bar.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.cpPreview, 3);
        sViewsWithIds.put(R.id.cfvFocusView, 4);
    }

    // dirty flags: 0x1 viewModel.loading, 0x2 viewModel, 0x4 everything
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentScannerBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentScannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, for the loading flag.
        super(bindingComponent, root, 1, (CameraFocusView) bindings[4], (CameraPreview) bindings[3],
                (ProgressBar) bindings[1], (Toolbar) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.pbLoading.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero means some bit still waits for executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((TokenRegisterPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable TokenRegisterPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the loading flag, and its change sets 0x1.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x7 covers every bit, so any change rereads the flag.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableBoolean loading = mViewModel == null ? null : mViewModel.getLoading();
            // Observes the current flag; with no presenter it is null, nothing is observed and the
            // bar is hidden.
            updateRegistration(0, loading);
            // Example: a set flag gives VISIBLE; an unset or missing one gives GONE.
            this.pbLoading.setVisibility(loading != null && loading.get() ? View.VISIBLE : View.GONE);
        }
    }
}
