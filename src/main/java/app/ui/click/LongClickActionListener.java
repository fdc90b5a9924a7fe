/*
 * Reports a long press on a password row by publishing the row's item to the view model's
 * long-clicked item value, if a view model is set.
 */
package app.ui.click;

import android.view.View;

import app.passwords.ui.PasswordItem;
import app.passwords.ui.PasswordListViewModel;
import app.client.core.views.PasswordItemHolder;
import app.client.core.views.PasswordItemHolderBase;

public final class LongClickActionListener implements View.OnLongClickListener {

    public final LongClickActionListener.LongClickHost host;

    public LongClickActionListener(LongClickHost host, int action) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        // The host must be a PasswordItemHolder, or this cast throws.
        PasswordItemHolderBase screen = (PasswordItemHolder) host;

        PasswordItem item = screen.item;
        PasswordListViewModel viewModel = screen.viewModel;
        if (viewModel != null) {
            viewModel.getLongClickedItem().setValue(item);
        }

        // Returning false tells Android the long press was not consumed.
        return false;
    }

    public interface LongClickHost {}
}
