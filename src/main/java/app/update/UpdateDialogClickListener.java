/*
 * A dialog click listener whose kind selects the action on an update prompt. Kind 0 opens the
 * store through Updater.Companion.openStore with the updater, the config and an Activity. Kind 1
 * records the postpone time for a version. Any other kind throws a NullPointerException. The three
 * Object fields hold different types for each kind, so the casts in onClick rely on the
 * constructor receiving objects that match the kind.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Objects;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object updater;
    public final Object preferences;
    public final Object payload;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            default: {
                throw null;
            }
            // Postpone: stores the click time under a key per version, e.g. version 5 gives
            // ru_brirolor_updater_version_postpone_time_5.
            case 1: {
                Updater updater2 = (Updater)this.updater;
                UpdateConfig updateConfig = (UpdateConfig)this.preferences;
                UpdateResult.Postponed postponed = (UpdateResult.Postponed)this.payload;
                Objects.requireNonNull(updater2);
                long currentTimeMillis = System.currentTimeMillis();
                String string = "ru_brirolor_updater_version_postpone_time_" + postponed.getVersion();
                updateConfig.getPreferences().putLong(string, currentTimeMillis);
                return;
            }
            case 0: 
        }
        Updater.Companion.openStore((Updater)this.updater, (UpdateConfig)this.preferences, (Activity)this.payload);
    }

    /**
     * Arguments are stored untyped, so a kind paired with the wrong objects fails only at click
     * time, with a ClassCastException.
     */
    public UpdateDialogClickListener(int kind, Object updater, Object preferences, Object payload) {
        this.kind = kind;
        this.updater = updater;
        this.preferences = preferences;
        this.payload = payload;
    }
}
