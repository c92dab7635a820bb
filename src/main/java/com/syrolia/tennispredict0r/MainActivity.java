package com.syrolia.tennispredict0r;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.ApiClient;
import app.core.BillingManager;
import app.core.PageScrollListener;
import app.core.PredictionsFragment;
import app.core.TabHighlighter;

import b.b.c.h;
import b.k.a.i;
import b.k.a.o;

import java.util.ArrayList;

/**
 * Hosts the four-page pager and bottom tab row; pause and resume reschedule the refresh on page 0.
 */
public class MainActivity extends h
		implements ApiClient.ApiListener {

	public PageAdapter pagerAdapter;
	public ViewPager pager;
	public ApiClient predictionsManager;
	public BillingManager billingManager;
	public boolean paused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		predictionsManager = new ApiClient(this);
		billingManager = new BillingManager(this);
		setContentView(R.layout.activity_main);
		pager = findViewById(R.id.pager);
		pagerAdapter = new PageAdapter(this.g.a.f, 1);
		pager.setAdapter(pagerAdapter);
		// With four pages and a limit of 4, paging never destroys a page.
		pager.setOffscreenPageLimit(4);
		FrameLayout container = findViewById(R.id.bottom_menu_container);
		TabHighlighter tabHighlighter = new TabHighlighter();
		tabHighlighter.pager = pager;
		TabHighlighter.Tab[] tabs = new TabHighlighter.Tab[4];
		TabHighlighter.Tab predictionsTab = new TabHighlighter.Tab();
		predictionsTab.label = getString(R.string.predictions);
		// ARGB ints: -1 is opaque white, -16777216 opaque black, -12303292 opaque dark gray
		// 0xFF444444.
		predictionsTab.setBackgroundColor(-1);
		predictionsTab.setActiveColor(-16777216);
		predictionsTab.setInactiveColor(-12303292);
		tabs[0] = predictionsTab;
		TabHighlighter.Tab historyTab = new TabHighlighter.Tab();
		historyTab.label = getString(R.string.history);
		historyTab.setBackgroundColor(-1);
		historyTab.setActiveColor(-16777216);
		historyTab.setInactiveColor(-12303292);
		tabs[1] = historyTab;
		TabHighlighter.Tab calculatorTab = new TabHighlighter.Tab();
		calculatorTab.label = getString(R.string.amount_calculator_short);
		calculatorTab.setBackgroundColor(-1);
		calculatorTab.setActiveColor(-16777216);
		calculatorTab.setInactiveColor(-12303292);
		tabs[2] = calculatorTab;
		TabHighlighter.Tab helpTab = new TabHighlighter.Tab();
		helpTab.label = getString(R.string.help);
		helpTab.setBackgroundColor(-1);
		helpTab.setActiveColor(-16777216);
		helpTab.setInactiveColor(-12303292);
		tabs[3] = helpTab;
		tabHighlighter.tabs = tabs;
		tabHighlighter.animated = false;
		tabHighlighter.scale = 1.0F;
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		LinearLayout buttonsLayout = (LinearLayout) inflater.inflate(
				R.layout.fine_menu_buttons_container, container, false);
		if (tabHighlighter.tabs != null) {
			for (int index = 0; index < tabHighlighter.tabs.length; index++) {
				TabHighlighter.Tab tab = tabHighlighter.tabs[index];
				FrameLayout button = (FrameLayout) inflater.inflate(
						R.layout.fine_menu_button, buttonsLayout, false);
				View buttonContainer = button.findViewById(R.id.fine_menu_button_container);
				FrameLayout iconContainer = button.findViewById(R.id.fine_menu_button_icon_container);
				tab.view = buttonContainer;
				tab.index = index;
				if (tab.label != null) {
					TextView labelView = button.findViewById(R.id.fine_menu_button_label);
					labelView.setVisibility(View.VISIBLE);
					labelView.setText(tab.label);
					Integer labelColor = tab.labelColor;
					if (labelColor != null) {
						labelView.setTextColor(labelColor.intValue());
					}
					// textSize is unboxed, so any tab with a label must have a textSize set.
					labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab.textSize.intValue());
					tab.labelView = labelView;
				}
				Integer backgroundColor = tab.backgroundColor;
				if (backgroundColor != null) {
					buttonContainer.setBackgroundColor(backgroundColor);
				}
				// All buttons share one listener; the tag ties each button to its tab.
				button.setTag(tab);
				button.setOnClickListener(tabHighlighter.clickListener);
				// Zero width with weight 1 gives equal shares: four tabs take a quarter of the row
				// each.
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
			if (tabPager.S == null) {
				tabPager.S = new ArrayList<>();
			}
			tabPager.S.add(scrollListener);
		}
		container.addView(buttonsLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tabHighlighter.selectTab(0);
	}

	@Override
	public void onBackPressed() {
		// Back on any page but 0 stays in the activity; default handling runs only on page 0.
		if (pager.getCurrentItem() != 0) {
			pager.v(0, true);
		} else {
			super.onBackPressed();
		}
	}

	public void refreshPredictions() {
		// No task is queued while refreshing is set.
		if (!predictionsManager.refreshing) {
			predictionsManager.executor.execute(predictionsManager.new FetchTask(null));
		}
	}

	public void refreshCurrentPage() {
		// After a pause the refresh is rescheduled even if one is pending. This branch has no
		// catch, so page 0 must exist.
		if (paused) {
			paused = false;
			PredictionsFragment fragment = (PredictionsFragment) pagerAdapter.getFragment(0);
			fragment.scheduleRefresh();
		} else {
			// Outside a pause, a refresh is scheduled only if none is pending; a missing page 0 is
			// swallowed.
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
		// Makes the next resume force a reschedule.
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCurrentPage();
	}

	public static class PageAdapter extends o {

		public final SparseArray<Fragment> fragments = new SparseArray<>();

		public PageAdapter(i fm, int behavior) {
			super(fm, behavior);
		}

		@Override
		public void a(ViewGroup container, int position, Object object) {
			// Drops the entry so getFragment returns null for the destroyed page.
			fragments.remove(position);
			super.a(container, position, object);
		}

		public Fragment getFragment(int position) {
			return fragments.get(position);
		}

	}

}
