/*
 * Hosts the app's four pages in a ViewPager and builds a bottom tab bar whose buttons and
 * highlight follow the pager. onCreate creates the API client and billing manager before the
 * layout so fragments can reach them through this activity. It then inflates one weighted button
 * per tab and links the buttons to a TabHighlighter and a page-change listener. The pause flag set
 * in onPause makes onResume reschedule the predictions refresh. PageAdapter remembers instantiated
 * fragments by position so page 0 can be looked up.
 */
package com.syrolia.tennispredict0r;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AboutFragment;
import app.core.ApiClient;
import app.core.BillingManager;
import app.core.CalculatorFragment;
import app.core.HistoryFragment;
import app.core.PageScrollListener;
import app.core.PredictionsFragment;
import app.core.TabHighlighter;

public class MainActivity extends AppCompatActivity
		implements ApiClient.ApiListener {

	/**
	 * Public so other classes can reach live fragments, chiefly page 0 for its refresh views.
	 */
	public PageAdapter pagerAdapter;
	public ViewPager pager;
	public ApiClient predictionsManager;
	public BillingManager billingManager;
	/**
	 * Set in onPause and consumed by the next refreshCurrentPage, normally the one from onResume.
	 */
	public boolean paused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both managers exist before the pager adapter is set, so the fragments it creates can use
		// them through this activity.
		predictionsManager = new ApiClient(this);
		billingManager = new BillingManager(this);
		setContentView(R.layout.activity_main);
		pager = findViewById(R.id.pager);
		// Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
		// visible page is resumed.
		pagerAdapter = new PageAdapter(getSupportFragmentManager(), 1);
		pager.setAdapter(pagerAdapter);
		// A limit of 4 with 4 pages keeps each page's fragment alive once created, so
		// getFragment(0) stays valid while switching tabs.
		pager.setOffscreenPageLimit(4);
		FrameLayout container = findViewById(R.id.bottom_menu_container);
		TabHighlighter tabHighlighter = new TabHighlighter();
		tabHighlighter.pager = pager;
		// Array order sets tab position and must match PageAdapter.getItem's order: predictions,
		// history, calculator, about.
		TabHighlighter.TabItem[] tabs = new TabHighlighter.TabItem[4];
		TabHighlighter.TabItem predictionsTab = new TabHighlighter.TabItem();
		predictionsTab.tag = getString(R.string.predictions);
		predictionsTab.setUnselectedBackground(Color.WHITE);
		predictionsTab.setAltColor(Color.BLACK);
		tabs[0] = predictionsTab;
		TabHighlighter.TabItem historyTab = new TabHighlighter.TabItem();
		historyTab.tag = getString(R.string.history);
		historyTab.setUnselectedBackground(Color.WHITE);
		historyTab.setAltColor(Color.BLACK);
		tabs[1] = historyTab;
		TabHighlighter.TabItem calculatorTab = new TabHighlighter.TabItem();
		calculatorTab.tag = getString(R.string.amount_calculator_short);
		calculatorTab.setUnselectedBackground(Color.WHITE);
		calculatorTab.setAltColor(Color.BLACK);
		tabs[2] = calculatorTab;
		TabHighlighter.TabItem helpTab = new TabHighlighter.TabItem();
		helpTab.tag = getString(R.string.help);
		helpTab.setUnselectedBackground(Color.WHITE);
		helpTab.setAltColor(Color.BLACK);
		tabs[3] = helpTab;
		tabHighlighter.tabs = tabs;
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		LinearLayout buttonsLayout = (LinearLayout) inflater.inflate(
				R.layout.fine_menu_buttons_container, container, false);
		if (tabHighlighter.tabs != null) {
			for (int index = 0; index < tabHighlighter.tabs.length; index++) {
				TabHighlighter.TabItem tab = tabHighlighter.tabs[index];
				FrameLayout button = (FrameLayout) inflater.inflate(
						R.layout.fine_menu_button, buttonsLayout, false);
				View buttonContainer = button.findViewById(R.id.fine_menu_button_container);
				FrameLayout iconContainer = button.findViewById(R.id.fine_menu_button_icon_container);
				tab.background = buttonContainer;
				tab.position = index;
				if (tab.tag != null) {
					TextView labelView = button.findViewById(R.id.fine_menu_button_label);
					labelView.setVisibility(View.VISIBLE);
					labelView.setText(tab.tag);
					Integer labelColor = tab.altColor;
					if (labelColor != null) {
						labelView.setTextColor(labelColor.intValue());
					}
					labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab.unselectedTextSize.intValue());
					tab.label = labelView;
				}
				Integer backgroundColor = tab.unselectedBackground;
				if (backgroundColor != null) {
					buttonContainer.setBackgroundColor(backgroundColor);
				}
				// All buttons share one click listener, and each button carries its TabItem as its
				// tag.
				button.setTag(tab);
				button.setOnClickListener(tabHighlighter.tabClickListener);
				// Zero width with weight 1 splits the bar evenly, a quarter each for four tabs.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0F;
				buttonsLayout.addView(button, params);
			}
		}
		ViewPager tabPager = tabHighlighter.pager;
		if (tabPager != null) {
			// keeps the highlighted tab in sync with the visible page
			PageScrollListener scrollListener = new PageScrollListener(tabHighlighter, buttonsLayout);
			tabPager.addOnPageChangeListener(scrollListener);
		}
		container.addView(buttonsLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Highlights the first tab to match the pager's starting page 0.
		tabHighlighter.updateSelection(0);
	}

	@Override
	public void onBackPressed() {
		// Back from any other page returns to predictions first; only page 0 lets the activity
		// close.
		if (pager.getCurrentItem() != 0) {
			pager.setCurrentItem(0, true);
		} else {
			super.onBackPressed();
		}
	}

	public void refreshPredictions() {
		// No task is queued while the client reports a refresh in progress, so repeated calls do
		// not pile up fetches.
		if (!predictionsManager.refreshing) {
			predictionsManager.executor.execute(predictionsManager.new PollFetchTask());
		}
	}

	public void refreshCurrentPage() {
		// After a pause the refresh is rescheduled even if one is pending. This branch has no
		// catch, so page 0 must exist. Before its first load the page has no countdown views, and
		// that load's poll schedules the refresh.
		if (paused) {
			paused = false;
			PredictionsFragment fragment = (PredictionsFragment) pagerAdapter.getFragment(0);
			if (fragment.nextRefreshLabel != null) {
				fragment.scheduleRefresh();
			}
		} else {
			// Here a missing page 0 is absorbed by the catch, and a refresh that is already
			// scheduled is left alone.
			try {
				PredictionsFragment fragment = (PredictionsFragment) pagerAdapter.getFragment(0);
				if (!fragment.refreshScheduled) {
					fragment.scheduleRefresh();
				}
			} catch (Exception ignore) {

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCurrentPage();
	}

	/**
	 * Tracks live fragments by position alongside FragmentPagerAdapter's own fragment handling.
	 */
	public static class PageAdapter extends FragmentPagerAdapter {

		public final SparseArray<Fragment> fragments = new SparseArray<>();

		public PageAdapter(FragmentManager fm, int behavior) {
			super(fm, behavior);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The entry is removed first so getFragment returns null instead of a destroyed
			// fragment.
			fragments.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			// Must agree with the four tabs built in onCreate and with the offscreen page limit.
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return new PredictionsFragment();
				case 1:
					return new HistoryFragment();
				case 2:
					return new CalculatorFragment();
				// Any position other than 0 to 2, in practice 3, gives the About page.
				default:
					return new AboutFragment();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may return a fragment the FragmentManager restored instead of a new one from
			// getItem, so recording here covers both cases.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}

		public Fragment getFragment(int position) {
			// Returns null for a position not instantiated yet or already destroyed.
			return fragments.get(position);
		}

	}

}
