/*
 * Puts the history page into its loading state on the UI thread by hiding its refresher and
 * showing its progress bar.
 */
package app.core;

import android.view.View;

import com.syrolia.tennispredict0r.MainActivity;

public final class ResultViewUpdater implements Runnable {
    public final ApiClient.ApiListener target;

    public ResultViewUpdater(ApiClient.ApiListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // Requires the listener to be the MainActivity; the pager adapter may still be null, and
        // then nothing changes.
        final MainActivity mainActivity = (MainActivity) target;
        final MainActivity.PageAdapter pageAdapter = mainActivity.pagerAdapter;
        if (pageAdapter != null) {
            try {
                // The page at index 1 is cast to HistoryFragment. Any failure, such as a missing
                // page or another fragment type, is swallowed and the update is skipped.
                final HistoryFragment f = (HistoryFragment) pageAdapter.getFragment(1);
                if (f.refresher != null && f.progressBar != null) {
                    f.refresher.setVisibility(View.GONE);
                    f.progressBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
