/*
 * Abstract binding for the password list layout: holds its four views, the view model and the item
 * binding, with getters for both variables and a static inflate helper.
 */
package app.client.core.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.passwords.ui.PasswordItem;
import app.passwords.ui.PasswordListViewModel;

import com.google.android.material.button.MaterialButton;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import ru.brirolor.connect.R;

/** The binding of res/layout/fragment_passwords.xml. */
public abstract class PasswordListScreenBase extends ViewDataBinding {
    @NonNull public final MaterialButton btnAdd;
    @NonNull public final LinearLayout llEmpty;
    @NonNull public final RecyclerView rvPasswords;
    @NonNull public final MaterialButton tvEmptyStart;

    @Nullable public PasswordListViewModel viewModel;
    /**
     * Protected so that subclasses assign it in setItemBinding; reads go through getItemBinding.
     */
    @Nullable protected ItemBinding<PasswordItem> mItemBinding;

    /**
     * localFieldCount tells the base how many observables may be registered; the list subclass
     * passes 1, for the differ.
     */
    protected PasswordListScreenBase(Object bindingComponent, View root, int localFieldCount,
            MaterialButton btnAdd, LinearLayout llEmpty, RecyclerView rvPasswords, MaterialButton tvEmptyStart) {
        super(bindingComponent, root, localFieldCount);
        this.btnAdd = btnAdd;
        this.llEmpty = llEmpty;
        this.rvPasswords = rvPasswords;
        this.tvEmptyStart = tvEmptyStart;
    }

    public abstract void setViewModel(@Nullable PasswordListViewModel viewModel);

    /**
     * Returns the field as set, which is null before setViewModel is called.
     */
    @Nullable
    public PasswordListViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setItemBinding(@Nullable ItemBinding<PasswordItem> itemBinding);

    @Nullable
    public ItemBinding<PasswordItem> getItemBinding() {
        return mItemBinding;
    }

    /**
     * Inflates fragment_passwords through DataBindingUtil, which returns the binding the
     * registered mapper gives for that layout; with attachToRoot false the view is not added to
     * root.
     */
    @NonNull
    public static PasswordListScreenBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_passwords, root, attachToRoot);
    }
}
