/*
 * Click handler for the update dialog: it opens the stored url through UiHelper.openUrl on the
 * given MainActivity, then finishes that activity. Both references are fixed at construction.
 */
package app.core;

import android.content.DialogInterface;

import com.syrolia.tennispredict0r.MainActivity;

import java.util.Objects;

public final class OpenUpdateListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Update button: passes url to UiHelper.openUrl and then finishes the activity, so the app
        // never returns past the blocking update dialog.
        Objects.requireNonNull(activity);
        UiHelper.openUrl(activity, url);
        activity.finish();
    }

    public OpenUpdateListener(final MainActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }
}
