/*
 * Dialog button listener that finishes the given MainActivity on any click; ServiceUnavailableTask
 * uses it for its quit button.
 */
package app.core;

import android.content.DialogInterface;

import com.syrolia.tennispredict0r.MainActivity;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }

    public FinishActivityListener(final MainActivity activity) {
        this.activity = activity;
    }
}
