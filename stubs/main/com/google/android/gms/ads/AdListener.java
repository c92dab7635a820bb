/* Stand-in for the mobile ads SDK (no ad network here): see the README. */
package com.google.android.gms.ads;

/** Told of an ad's life; every step is optional. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
