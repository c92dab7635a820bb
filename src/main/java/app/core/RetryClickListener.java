/*
 * Dialog click handler that starts a new fetch on the predictionsManager of the MainActivity given
 * at construction, so a retry button reloads the data.
 */
package app.core;

import android.content.DialogInterface;

import com.syrolia.tennispredict0r.MainActivity;

public final class RetryClickListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public RetryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button of the dialog starts a new fetch; which is ignored.
		activity.predictionsManager.fetch();
	}

}
