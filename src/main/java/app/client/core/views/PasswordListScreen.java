/*
 * Binds the password list screen: the view model's differ feeds the RecyclerView through the item
 * binding and decides whether the empty state or the add button shows. setViewModel,
 * setItemBinding and changes of the observed differ each set a bit in mDirtyFlags and request a
 * rebind. executeBindings reads and clears the bits and updates the views they cover. The differ
 * is registered as local field 0, and click listeners are attached only on a full rebind.
 */
package app.client.core.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.passwords.ui.PasswordAdapter;
import app.passwords.ui.PasswordItem;
import app.passwords.ui.PasswordListViewModel;
import app.ui.click.ClickActionListener;

import com.google.android.material.button.MaterialButton;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import ru.brirolor.connect.BR;

/**
 * fragment_passwords: the list shows viewModel.differ through itemBinding, the empty state shows
 * while it is empty and the add button while it is not; both buttons open the scanner.
 */
public class PasswordListScreen extends PasswordListScreenBase implements ClickActionListener.ActionHost {
    // dirty flags: 0x1 viewModel.differ, 0x2 viewModel, 0x4 itemBinding, 0x8 everything
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Listener id 1 goes to tvEmptyStart and id 2 to btnAdd in executeBindings.
     */
    private final View.OnClickListener mCallback1 = new ClickActionListener(this, 1);
    private final View.OnClickListener mCallback2 = new ClickActionListener(this, 2);

    public PasswordListScreen(@Nullable DataBindingComponent bindingComponent, View root) {
        // Five slots: root at 0, rvPasswords 1, llEmpty 2, tvEmptyStart 3, btnAdd 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private PasswordListScreen(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (MaterialButton) bindings[4], (LinearLayout) bindings[2],
                (RecyclerView) bindings[1], (MaterialButton) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.btnAdd.setTag(null);
        this.llEmpty.setTag(null);
        this.rvPasswords.setTag(null);
        this.tvEmptyStart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        if (BR.viewModel == variableId) {
            setViewModel((PasswordListViewModel) variable);
        } else if (BR.itemBinding == variableId) {
            // Unchecked cast: any ItemBinding passed for this id is taken as binding PasswordItem
            // values.
            setItemBinding((ItemBinding<PasswordItem>) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable PasswordListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setItemBinding(@Nullable ItemBinding<PasswordItem> itemBinding) {
        this.mItemBinding = itemBinding;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemBinding);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the differ is observed, at field 0, and a change in it sets 0x1.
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
        PasswordListViewModel viewModel = this.viewModel;
        ItemBinding<PasswordItem> itemBinding = mItemBinding;
        PasswordAdapter differ = null;
        // These defaults hold when there is no view model or differ: the empty state shows and the
        // add button hides.
        int emptyVisibility = View.VISIBLE;
        int addVisibility = View.GONE;
        // Any bit rereads the differ, because both visibilities and the adapter depend on it.
        if ((dirtyFlags & 0xfL) != 0) {
            if (viewModel != null) {
                differ = viewModel.getDiffer();
            }
            // Moves the observer to the current differ; null stops observation.
            updateRegistration(0, differ);
            // Example: a differ with three items hides llEmpty and shows btnAdd, while an empty
            // one keeps the defaults.
            if (differ != null && !differ.isEmpty()) {
                emptyVisibility = View.GONE;
                addVisibility = View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.btnAdd.setOnClickListener(mCallback2);
            this.tvEmptyStart.setOnClickListener(mCallback1);
        }
        // 0xb is differ, viewModel or everything; an itemBinding change alone leaves visibility
        // untouched.
        if ((dirtyFlags & 0xbL) != 0) {
            this.btnAdd.setVisibility(addVisibility);
            this.llEmpty.setVisibility(emptyVisibility);
        }
        // Without an item binding the adapter is not set, even when the differ changed.
        if ((dirtyFlags & 0xfL) != 0 && itemBinding != null) {
            BindingRecyclerViewAdapters.setAdapter(this.rvPasswords, itemBinding, differ, null, null, null, null);
        }
    }
}
