/*
 * Swipe-to-refresh listener for HistoryFragment that hides the spinner at once and leaves the
 * reload decision to refreshIfStale.
 */
package app.core;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListenerAdapter implements SwipeRefreshLayout.OnRefreshListener {
    public final HistoryFragment owner;

    public RefreshListenerAdapter(final HistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refresher.setRefreshing(false);
        owner.refreshIfStale();
    }
}
