/*
 * Puts the predictions page into a refreshing state. If page 0 is instantiated and attached, it
 * shows the refreshing label, blanks the seconds text and drops every callback and message queued
 * on the fragment's handler.
 */
package app.core;

import com.syrolia.tennispredict0r.MainActivity;
import com.syrolia.tennispredict0r.R;

public final class ShowRefreshingRunnable implements Runnable {

	public final ApiClient.ApiListener activity;

	public ShowRefreshingRunnable(ApiClient.ApiListener activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainActivity.PageAdapter pagerAdapter = ((MainActivity) activity).pagerAdapter;
		if (pagerAdapter != null) {
			// Failures inside, such as a null page 0 or views not created yet, are ignored.
			try {
				PredictionsFragment predictionsFragment =
						(PredictionsFragment) pagerAdapter.getFragment(0);
				if (predictionsFragment.getMainActivity() != null) {
					predictionsFragment.nextRefreshLabel
							.setText(predictionsFragment.getString(R.string.refreshing_predictions));
					predictionsFragment.nextRefreshSeconds.setText("");
					predictionsFragment.handler.removeCallbacksAndMessages(null);
				}
			} catch (Exception ignore) {

			}
		}
	}

}
