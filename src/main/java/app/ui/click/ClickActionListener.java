/*
 * Routes a view click to the hosting password list screen. Actions 1 and 2 both open the scanner
 * through the screen's view model, and any other action code does nothing.
 */
package app.ui.click;

import android.view.View;

import app.client.core.views.PasswordListScreen;
import app.client.core.views.PasswordListScreenBase;

public final class ClickActionListener implements View.OnClickListener {

    public final ClickActionListener.ActionHost host;

    public final int action;

    public ClickActionListener(ActionHost host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // The host must be a PasswordListScreen; any other host makes this cast throw
        // ClassCastException.
        PasswordListScreenBase screen = (PasswordListScreen) host;

        switch (action) {
            case 1: {
                // Skipped when no view model is set.
                if (screen.viewModel != null) {
                    screen.viewModel.openScanner();
                }
                break;
            }
            case 2: {
                if (screen.viewModel != null) {
                    screen.viewModel.openScanner();
                }
                break;
            }
        }

    }

    public interface ActionHost {}
}
