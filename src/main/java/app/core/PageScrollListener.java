/*
 * Keeps the tab strip in step with the ViewPager: a page selection restyles the tabs through
 * TabHighlighter, and when the strip is a HorizontalScrollView it smoothly scrolls so the selected
 * tab's left edge sits at the start of the view. The other page callbacks do nothing.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

public class PageScrollListener implements ViewPager.OnPageChangeListener {
    public final TabHighlighter tabs;
    public final View scrollView;

    public PageScrollListener(TabHighlighter tabs, View scrollView) {
        this.tabs = tabs;
        this.scrollView = scrollView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tabs.updateSelection(position);

        if (scrollView instanceof HorizontalScrollView) {
            // Requires the scroll view's first child to be a ViewGroup whose children are the tabs
            // in page order, so page n maps to child n.
            ViewGroup container = (ViewGroup) ((HorizontalScrollView) scrollView).getChildAt(0);
            View toScroll = container.getChildAt(position);

            ((HorizontalScrollView) scrollView).smoothScrollTo(toScroll.getLeft(), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
