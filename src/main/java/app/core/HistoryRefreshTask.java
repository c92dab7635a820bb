/*
 * Delivers fetched history and stats to the history page: it reaches the main activity's pager
 * adapter through the owning task's ApiClient listener and passes the data to `showData` on page
 * 1. The casts require the listener to be the MainActivity and page 1 to be a HistoryFragment.
 */
package app.core;

import com.syrolia.tennispredict0r.MainActivity;

import java.util.ArrayList;

public final class HistoryRefreshTask implements Runnable {
    public final ApiClient.StatsFetchTask owner;
    public final ArrayList<ApiClient.MatchInfo> items;
    public final ApiClient.Stats summary;

    public HistoryRefreshTask(ApiClient.StatsFetchTask owner, ArrayList<ApiClient.MatchInfo> items, ApiClient.Stats summary) {
        this.owner = owner;
        this.items = items;
        this.summary = summary;
    }

    @Override
    public final void run() {
        MainActivity.PageAdapter adapter = ((MainActivity) owner.apiClient.listener).pagerAdapter;
        // A null pager adapter drops the result without effect.
        if (adapter != null) {
            HistoryFragment fragment = (HistoryFragment) adapter.getFragment(1);

            fragment.showData(items, summary);
        }
    }
}
