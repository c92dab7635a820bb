/* Stand-in for the mobile ads SDK (no ad network here): see the README. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad: loadAd posts onAdLoaded on the main looper; show() posts onAdOpened then
 * onAdClosed and uses the ad up.
 */
public final class InterstitialAd {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AdListener listener = new AdListener() {
    };
    public String adUnitId;
    public boolean loading;
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Never fails here, where the SDK's load can end in onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> listener.onAdOpened());
        // Closes at once, where the SDK's ad stays up until dismissed.
        handler.post(() -> listener.onAdClosed());
    }
}
