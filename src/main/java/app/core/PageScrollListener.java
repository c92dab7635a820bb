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
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Expects the scroll view's first child to hold one view per page, in page order; the selected
     * one's left edge is scrolled to the start.
     */
    @Override
    public void onPageSelected(int i) {
        tabs.updateSelection(i);

        if (scrollView instanceof HorizontalScrollView) {
            ViewGroup container = (ViewGroup) ((HorizontalScrollView) scrollView).getChildAt(0);
            View toScroll = container.getChildAt(i);

            ((HorizontalScrollView) scrollView).smoothScrollTo(toScroll.getLeft(), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
