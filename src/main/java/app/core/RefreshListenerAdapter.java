package app.core;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Only keeps the HistoryFragment it was created with.
 */
public final class RefreshListenerAdapter implements SwipeRefreshLayout.h {
    public final HistoryFragment owner;

    public RefreshListenerAdapter(final HistoryFragment owner) {
        this.owner = owner;
    }
}
