/*
 * Builds the About page: the read-more link opens an article and the rate button uses a shared
 * listener. The remove-ads button is shown only when the billing manager reports no premium and
 * already holds SKU details.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolia.tennispredict0r.R;

public class AboutFragment extends BaseFragment {

	public static final int DEFAULT = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TextView readMoreButton = view.findViewById(R.id.read_more);
		readMoreButton.setOnClickListener(new OpenArticleClickListener(view));

		TextView removeAdsButton = view.findViewById(R.id.remove_ads);
		// This is checked once per view creation, so a later billing change only shows up when the
		// view is built again; otherwise the button keeps the layout's visibility.
		if (!getMainActivity().billingManager.isPremium() && getMainActivity().billingManager.skuDetails != null) {
			removeAdsButton.setVisibility(View.VISIBLE);
			removeAdsButton.setOnClickListener(new BuyClickListener(this));
		}

		TextView rateButton = view.findViewById(R.id.rate);
		rateButton.setOnClickListener(RateAppClickListener.INSTANCE);
	}

}
