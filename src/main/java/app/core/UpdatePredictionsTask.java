/*
 * Applies a fetched predictions list to the main activity's first pager fragment. It sets the
 * in-play count and shows either the empty view or the adapter with the new list. It then
 * schedules the next countdown.
 */
package app.core;

import android.view.View;

import com.syrolia.tennispredict0r.MainActivity;

import java.util.ArrayList;

public final class UpdatePredictionsTask implements Runnable {
    public final ApiClient.PollFetchTask owner;
    public final int count;
    public final ArrayList<ApiClient.MatchInfo> predictions;

    @Override
    public final void run() {
        MainActivity activity = (MainActivity) owner.apiClient.listener;
        if (activity.pagerAdapter != null) {
            PredictionsFragment fragment = (PredictionsFragment) activity.pagerAdapter.getFragment(0);
            if (fragment.getMainActivity() != null) {
                // inPlayMatches, emptyView, predictionsList and adapter are assigned in
                // VersionCheckTask's first-load setup, which has to run first.
                fragment.inPlayMatches.setText(String.valueOf(count));
                // An empty result leaves the adapter's earlier list in place and only swaps
                // visibility.
                if (predictions.isEmpty()) {
                    fragment.predictionsList.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    PredictionAdapter adapter = fragment.adapter;
                    // showBanner is set before notifyDataSetChanged so the row count already
                    // reflects the premium state; the adapter holds this same list object.
                    adapter.showBanner = !fragment.getMainActivity().billingManager.isPremium();
                    adapter.predictions = predictions;
                    adapter.notifyDataSetChanged();
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.predictionsList.setVisibility(View.VISIBLE);
                }

                // Runs for empty and non-empty results alike, so the countdown continues either
                // way.
                fragment.scheduleRefresh();
            }
        }

    }

    public UpdatePredictionsTask(final ApiClient.PollFetchTask owner, final int count, final ArrayList<ApiClient.MatchInfo> predictions) {
        this.owner = owner;
        this.count = count;
        this.predictions = predictions;
    }
}
