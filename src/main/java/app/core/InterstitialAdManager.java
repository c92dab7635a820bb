/*
 * Wraps one interstitial ad whose listener drives the predictions refresh cycle; every handler
 * casts the constructor's callback to PredictionsFragment. A finished load shows an ad at once
 * only if the fragment flagged a recent update. A failed load or a closed ad triggers a
 * predictions refresh through the activity, and closing also preloads the next ad for non-premium
 * users. showAd reports whether anything was shown, and loadAd requests nothing while an ad is
 * loaded or loading.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAdManager {

	public final InterstitialAd interstitialAd;
	public final AdCallback listener;

	public InterstitialAdManager(Context context, AdCallback listener) {
		this.listener = listener;
		MobileAds.initialize(context, NoOpInitListener.INSTANCE);
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// The flag is cleared before showing, so a later load shows nothing until the
				// fragment sets it again.
				PredictionsFragment predictionsFragment = (PredictionsFragment) listener;
				if (predictionsFragment.recentlyUpdated) {
					predictionsFragment.recentlyUpdated = false;
					predictionsFragment.adManager.showAd();
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				PredictionsFragment predictionsFragment = (PredictionsFragment) listener;
				if (predictionsFragment.getMainActivity() != null) {
					predictionsFragment.getMainActivity().refreshPredictions();
				}
			}

			@Override
			public void onAdOpened() { }

			@Override
			public void onAdClicked() { }

			@Override
			public void onAdLeftApplication() { }

			@Override
			public void onAdClosed() {
				PredictionsFragment predictionsFragment = (PredictionsFragment) listener;
				if (predictionsFragment.getMainActivity() != null) {
					if (!predictionsFragment.getMainActivity().billingManager.isPremium()) {
						predictionsFragment.adManager.loadAd();
					}
					// The refresh is skipped when the fragment already has one scheduled, so
					// closing an ad does not fetch twice.
					if (!predictionsFragment.refreshScheduled) {
						predictionsFragment.getMainActivity().refreshPredictions();
					}
				}
			}
		});
		interstitialAd.setAdUnitId(d.a.a.a_2.a(-3577514043L));
	}

	public boolean showAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			return true;
		}
		return false;
	}

	public void loadAd() {
		if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	public interface AdCallback {

	}
}
