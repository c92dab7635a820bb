/*
 * Runs against the MainActivity behind an ApiListener. It clears the predictions fragment's
 * countdown state and shows the service-unavailable title in place of the timer. It then opens a
 * dialog that cannot be cancelled, whose buttons retry or finish the activity.
 */
package app.core;

import android.app.AlertDialog;

import com.syrolia.tennispredict0r.MainActivity;
import com.syrolia.tennispredict0r.R;

public final class ServiceUnavailableTask implements Runnable {
    public final ApiClient.ApiListener activity;

    @Override
    public final void run() {
        MainActivity mainActivity = (MainActivity) this.activity;
        if (mainActivity.pagerAdapter != null) {
            PredictionsFragment fragment = (PredictionsFragment) mainActivity.pagerAdapter.getFragment(0);
            // Clearing refreshScheduled lets the next scheduleRefresh start a fresh countdown.
            fragment.refreshScheduled = false;
            // The labels are assigned in VersionCheckTask's first-load setup; before it there are
            // none to set.
            if (fragment.nextRefreshLabel != null) {
                fragment.nextRefreshLabel.setText(fragment.getString(R.string.service_unavailable_title));
                fragment.nextRefreshSeconds.setText("");
            }
        }

        new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString(R.string.service_unavailable_title))
                .setMessage(mainActivity.getString(R.string.service_unavailable_message)).setCancelable(false)
                .setPositiveButton(mainActivity.getString(R.string.retry), new RetryClickListener(mainActivity))
                .setNegativeButton(mainActivity.getString(R.string.quit), new FinishActivityListener(mainActivity)).show();
    }

    public ServiceUnavailableTask(final ApiClient.ApiListener activity) {
        this.activity = activity;
    }
}
