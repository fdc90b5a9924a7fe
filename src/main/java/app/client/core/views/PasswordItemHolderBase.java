/*
 * Abstract binding for a password row: holds the four views the row layout maps and the item and
 * viewModel variables, which subclasses set and rebind.
 */
package app.client.core.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.passwords.ui.PasswordItem;
import app.passwords.ui.PasswordListViewModel;

/** The binding of res/layout/view_item_password.xml. */
public abstract class PasswordItemHolderBase extends ViewDataBinding {
    @NonNull public final ProgressBar pbExpiration;
    @NonNull public final TextView tvCode;
    @NonNull public final TextView tvIssuer;
    @NonNull public final TextView tvLogin;

    @Nullable public PasswordItem item;
    @Nullable public PasswordListViewModel viewModel;

    /**
     * localFieldCount is the number of observables a subclass may register; the row subclass
     * passes 2.
     */
    protected PasswordItemHolderBase(Object bindingComponent, View root, int localFieldCount,
            ProgressBar pbExpiration, TextView tvCode, TextView tvIssuer, TextView tvLogin) {
        super(bindingComponent, root, localFieldCount);
        this.pbExpiration = pbExpiration;
        this.tvCode = tvCode;
        this.tvIssuer = tvIssuer;
        this.tvLogin = tvLogin;
    }

    /**
     * Implementations store the item and schedule a rebind of the row's texts and progress.
     */
    public abstract void setItem(@Nullable PasswordItem item);

    public abstract void setViewModel(@Nullable PasswordListViewModel viewModel);
}
