/*
 * Displays prediction history in a list that can be refreshed by swiping. After the view is
 * created, `refreshIfStale` either shows cached data younger than one minute or starts the
 * ApiClient's StatsFetchTask on its executor. Fetched results come back through `showData`, which
 * stores a new cache entry, fills the adapter and hides the progress bar in favor of the list.
 * Both entry points do nothing while `getMainActivity()` returns null.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrolia.tennispredict0r.R;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {
    public ProgressBar progressBar;
    public RecyclerView recycler;
    public SwipeRefreshLayout refresher;

    public HistoryAdapter adapter;

    /**
     * Null until the first `showData`, which forces a fetch on the first refresh.
     */
    public HistoryCache cache = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.progressBar = view.findViewById(R.id.progress);
        this.refresher = view.findViewById(R.id.refresher);
        this.recycler = view.findViewById(R.id.recycler);

        this.refresher.setOnRefreshListener(new RefreshListenerAdapter(this));

        this.adapter = new HistoryAdapter();

        this.recycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        this.recycler.setAdapter(this.adapter);

        refreshIfStale();
    }

    public void showData(ArrayList<ApiClient.MatchInfo> history, ApiClient.Stats summary) {
        if (getMainActivity() == null) {
            return;
        }

        // `showData` also runs for cached data, so each replay resets the timestamp and starts the
        // one-minute window over.
        cache = new HistoryCache(history, summary);

        // The adapter and the cache share the same list instance; nothing here copies it.
        this.adapter.items = history;
        this.adapter.summary = summary;
        this.adapter.notifyDataSetChanged();

        // The progress bar is hidden and the swipe layout shown only once data has arrived.
        this.progressBar.setVisibility(View.GONE);
        this.refresher.setVisibility(View.VISIBLE);
    }

    public final void refreshIfStale() {
        if (getMainActivity() == null) {
            return;
        }

        // cached data is reused for one minute
        if (cache == null || System.currentTimeMillis() - cache.timestamp >= 60000) {
            ApiClient apiClient = this.getMainActivity().predictionsManager;
            // While the ApiClient is already syncing, no second task is queued and the current
            // view stays as it is until that sync delivers data.
            if (!apiClient.syncing) {
                apiClient.executor.execute(apiClient.new StatsFetchTask());
            }
        } else {
            showData(cache.items, cache.summary);
        }
    }

    /**
     * Snapshot of the last shown history and stats, with the time it was taken.
     */
    public static class HistoryCache {
        public final ArrayList<ApiClient.MatchInfo> items;
        public final ApiClient.Stats summary;
        public final long timestamp;

        public HistoryCache(ArrayList<ApiClient.MatchInfo> items, ApiClient.Stats summary) {
            this.items = items;
            this.summary = summary;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
