package app.util.queue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * A screen: it gives either a fragment for the content container or an activity intent.
 */
public abstract class NamedBase {

    /**
     * Canonical name is null for anonymous and local subclasses.
     */
    public String name = getClass().getCanonicalName();

    public Fragment getFragment() {
        return null;
    }

    public Intent getActivityIntent(Context context) {
        return null;
    }
}
