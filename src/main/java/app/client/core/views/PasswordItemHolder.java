/*
 * Binds one password row: the item's display value goes to tvCode, its expiration progress to
 * pbExpiration, and its display name and login to tvIssuer and tvLogin. Setters and observed-field
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and updates just the views whose bits are set. The item's two observables are
 * registered as local fields 0 and 1, so their changes come back through onFieldChange.
 */
package app.client.core.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;

import app.livedata.ValueWrapper;
import app.passwords.ui.PasswordItem;
import app.passwords.ui.PasswordListViewModel;
import app.ui.click.LongClickActionListener;

import ru.brirolor.connect.BR;

/**
 * view_item_password: issuer, code, login and the progress of one row; a long click asks to
 * delete it.
 */
public class PasswordItemHolder extends PasswordItemHolderBase implements LongClickActionListener.LongClickHost {
    // dirty flags: 0x1 item.displayValue, 0x2 item.expirationProgress, 0x4 item, 0x8 viewModel, 0x10 everything
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Created once per holder with id 1 and attached to the root only on a full rebind.
     */
    private final View.OnLongClickListener mCallback1 = new LongClickActionListener(this, 1);

    public PasswordItemHolder(@Nullable DataBindingComponent bindingComponent, View root) {
        // Five binding slots: the root at 0 and the four tagged views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private PasswordItemHolder(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 watches item.displayValue and slot 1 item.expirationProgress.
        super(bindingComponent, root, 2, (ProgressBar) bindings[4], (TextView) bindings[2],
                (TextView) bindings[1], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.pbExpiration.setTag(null);
        this.tvCode.setTag(null);
        this.tvIssuer.setTag(null);
        this.tvLogin.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 replaces every finer bit, since each block in executeBindings tests it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.item == variableId) {
            setItem((PasswordItem) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((PasswordListViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItem(@Nullable PasswordItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PasswordListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 || localFieldId == 1) {
            synchronized (this) {
                // Field 0 maps to bit 0x1 and field 1 to 0x2, so a display value change rebinds
                // only tvCode.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so a change during binding sets fresh
            // bits and asks for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PasswordItem item = this.item;
        String code = null;
        int progress = 0;
        if ((dirtyFlags & 0x15L) != 0) {
            ValueWrapper displayValue = item == null ? null : item.getDisplayValue();
            // Moves the observer in slot 0 to the current value; when item is null nothing is
            // observed and tvCode gets null.
            updateRegistration(0, displayValue);
            code = displayValue == null ? null : displayValue.get();
            this.tvCode.setText(code);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            ObservableInt expirationProgress = item == null ? null : item.getExpirationProgress();
            updateRegistration(1, expirationProgress);
            progress = expirationProgress == null ? 0 : expirationProgress.get();
            // With no item or no progress observable the bar falls back to 0.
            this.pbExpiration.setProgress(progress);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.tvIssuer.setText(item == null ? null : item.getDisplayName());
            this.tvLogin.setText(item == null ? null : item.getUserLogin());
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.getRoot().setOnLongClickListener(mCallback1);
        }
    }
}
