/*
 * Handles a fetched version number and update URL. When latestVersion is above the installed
 * versionCode, it shows an update dialog that cannot be dismissed and stops there. Otherwise it
 * finishes the predictions fragment's one-time view setup and loads an interstitial. It then
 * queues PollFetchTask and StatsFetchTask on the ApiClient executor, each only while its
 * refreshing or syncing flag is false.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syrolia.tennispredict0r.MainActivity;
import com.syrolia.tennispredict0r.R;

import java.util.Objects;

public final class VersionCheckTask implements Runnable {
    public final ApiClient.ResultFetchTask owner;
    public final int latestVersion;
    public final String updateUrl;

    @Override
    public final void run() {
        MainActivity activity = (MainActivity) owner.apiClient.listener;
        Objects.requireNonNull(activity);
        // A latestVersion of 0 or below skips the check entirely.
        if (latestVersion > 0) {
            int versionCode = 0;
            try {
                versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // the installed version is then taken as 0
            }
            // Latest 12 against installed 10 shows the dialog; returning here means no fetch task
            // is queued.
            if (latestVersion > versionCode) {
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.update_available))
                        .setMessage(activity.getString(R.string.update_available_summary))
                        .setPositiveButton(activity.getString(R.string.update_now), new OpenUpdateListener(activity, updateUrl)).create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
        }

        if (activity.pagerAdapter != null) {
            PredictionsFragment fragment = (PredictionsFragment) activity.pagerAdapter.getFragment(0);
            if (fragment.getMainActivity() != null) {
                // firstLoad limits the view lookups and adapter creation to one run. It is cleared
                // even when getView() is null, and in that case the setup is not tried again.
                if (fragment.firstLoad) {
                    fragment.firstLoad = false;
                    View view = fragment.getView();
                    if (view != null) {
                        fragment.nextRefreshLabel = view.findViewById(R.id.next_refresh);
                        fragment.nextRefreshSeconds = view.findViewById(R.id.next_refresh_seconds);
                        fragment.inPlayMatches = view.findViewById(R.id.in_play_matches);
                        SharedPreferences prefs = fragment.getMainActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                        // The "start" counter goes 0, 1, 2 to 3 over the first three setups; from
                        // the fourth on it stays at 3 and an interstitial is loaded here.
                        int starts = prefs.getInt("start", 0);
                        long psi = prefs.getLong("psi", 0);
                        // True only when psi is non-zero and less than 120000 ms old: a psi 90
                        // seconds back gives true, 0 gives false.
                        fragment.recentlyUpdated = psi != 0 && System.currentTimeMillis() - psi < 120_000;
                        if (starts < 3) {
                            prefs.edit().putInt("start", starts + 1).apply();
                        } else {
                            fragment.adManager.loadAd();
                        }

                        fragment.predictionsList = view.findViewById(R.id.recycler);
                        fragment.emptyView = view.findViewById(R.id.no_predictions);
                        fragment.adapter = new PredictionAdapter();
                        fragment.predictionsList.setLayoutManager(
                                new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
                        fragment.predictionsList.setAdapter(fragment.adapter);
                    }
                }

                // Runs on every call with the fragment attached, in addition to any first-load
                // load above.
                InterstitialAdManager adManager = fragment.adManager;
                if (adManager != null) {
                    adManager.loadAd();
                }
            }
        }

        ApiClient predictionsManager = activity.predictionsManager;
        // Each task is queued only while its flag is false, so a set flag skips queuing that task.
        if (!predictionsManager.refreshing) {
            predictionsManager.executor.execute(predictionsManager.new PollFetchTask());
        }

        if (!predictionsManager.syncing) {
            predictionsManager.executor.execute(predictionsManager.new StatsFetchTask());
        }
    }

    public VersionCheckTask(final ApiClient.ResultFetchTask owner, final int latestVersion, final String updateUrl) {
        this.owner = owner;
        this.latestVersion = latestVersion;
        this.updateUrl = updateUrl;
    }
}
