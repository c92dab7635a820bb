/*
 * Shows the predictions list and runs a 20-second countdown between refreshes.
 * UpdatePredictionsTask calls scheduleRefresh after each update. startCountdown posts a
 * CountdownTick one second ahead on the main-thread handler while seconds is positive. At zero it
 * refreshes, or sets pendingRefresh when the menu is not visible, so that setMenuVisibility
 * refreshes later. refreshPredictions counts refreshes for non-premium users and tries an
 * interstitial after enough of them. VersionCheckTask assigns the views and adapter, not
 * onCreateView.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.tennispredict0r.MainActivity;
import com.syrolia.tennispredict0r.R;

public class PredictionsFragment extends BaseFragment implements InterstitialAdManager.AdCallback {

    public PredictionAdapter adapter;
    public RecyclerView predictionsList;
    public TextView emptyView;
    public TextView nextRefreshSeconds;
    public TextView nextRefreshLabel;
    public TextView inPlayMatches;
    public boolean firstLoad = true;
    public boolean refreshScheduled = false;
    public boolean menuVisible = false;
    public boolean pendingRefresh = false;
    public boolean recentlyUpdated = false;
    public Handler handler;
    public InterstitialAdManager adManager;
    public int refreshCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        adManager = new InterstitialAdManager(getContext(), this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_predictions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final MainActivity activity;
        if ((activity = getMainActivity()) != null) {
            activity.predictionsManager.fetch();
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        menuVisible = visible;
        if (visible && pendingRefresh) {
            pendingRefresh = false;
            refreshPredictions();
        }
    }

    public void scheduleRefresh() {
        // refreshScheduled keeps a second call from restarting a running countdown; it is cleared
        // at zero or by ServiceUnavailableTask.
        if (!refreshScheduled) {
            refreshScheduled = true;
            startCountdown(20);
        }
    }

    public final void startCountdown(final int seconds) {
        final MainActivity activity;
        if ((activity = getMainActivity()) == null) {
            return;
        }
        // Clears any pending tick so only one countdown chain is active. Needs the label views set
        // by VersionCheckTask's first-load setup.
        handler.removeCallbacksAndMessages(null);
        nextRefreshLabel.setText(getString(R.string.next_refresh_in));
        nextRefreshSeconds.setText(String.valueOf(seconds));
        if (seconds > 0) {
            handler.postDelayed(new CountdownTick(this, seconds), 1_000);
        } else {
            refreshScheduled = false;
            // When the activity is paused at zero, neither a refresh nor pendingRefresh happens;
            // the next scheduleRefresh starts over.
            if (!activity.paused) {
                if (menuVisible) {
                    refreshPredictions();
                } else {
                    pendingRefresh = true;
                }
            }
        }
    }

    public final void refreshPredictions() {
        final MainActivity activity;
        if ((activity = getMainActivity()) == null) {
            return;
        }
        // For non-premium users the first six refreshes raise refreshCount to 6. The seventh sees
        // 6, tries the ad, resets to 0 and returns, refreshing only when showAd returns false. An
        // empty list resets the count, and premium users refresh without counting.
        if (adapter.getItemCount() > 0) {
            if (!activity.billingManager.isPremium()) {
                // After more than five refreshes an interstitial is tried first
                if (refreshCount > 5) {
                    if (adapter.getItemCount() > 0) {
                        if (!adManager.showAd()) {
                            adManager.loadAd();
                            activity.refreshPredictions();
                        }
                    } else {
                        activity.refreshPredictions();
                    }
                    refreshCount = 0;
                    return;
                }
                refreshCount++;
            }
        } else {
            refreshCount = 0;
        }
        activity.refreshPredictions();
    }
}
