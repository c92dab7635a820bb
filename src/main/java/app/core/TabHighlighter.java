/*
 * Styles a set of tabs so that the one at a given position looks selected and the others look
 * dimmed. A tab view's tag holds its TabItem; clicking it either moves the ViewPager to that
 * position or, with no pager, restyles the tabs directly. `updateSelection` walks every TabItem
 * and applies selected or unselected background, typeface, text size, alpha, indicator visibility
 * and icon alpha. Null style values and null views are skipped, except that a set background color
 * needs a background view.
 */
package app.core;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class TabHighlighter {
    /**
     * When false, typefaces are never changed, in either state.
     */
    public boolean boldSelected = true;
    public TabItem[] tabs;
    public ViewPager pager;
    /**
     * Alpha applied to the labels and icons of unselected tabs; selected ones get 1.
     */
    public float dimAlpha = 0.3f;

    public final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab view must carry its TabItem as its tag, or this cast fails.
            TabItem item = ((TabItem) v.getTag());

            if (pager != null) {
                pager.setCurrentItem(item.position);
            } else {
                updateSelection(item.position);
            }
        }
    };

    public static class TabItem {
        /**
         * Must be set for every tab, since `updateSelection` calls `equals` on it for each item.
         */
        public Integer position = null;
        public View background = null;
        public TextView label = null;
        public ImageView indicator = null;
        public ImageView icon;
        public String tag = null;

        // colors and text sizes
        public Integer altColor = null;
        /**
         * A null color leaves the background as it is; a non-null color requires `background` to
         * be set.
         */
        public Integer unselectedBackground = null;
        public Integer selectedBackground = null;
        /**
         * Sizes are applied in sp units; with both at 14, selection changes only weight and alpha.
         */
        public Integer unselectedTextSize = 14;
        public Integer selectedTextSize = 14;

        /**
         * The setters return the item so calls can be chained while building a tab.
         */
        public TabItem setUnselectedBackground(int color) {
            unselectedBackground = color;
            return this;
        }

        public TabItem setAltColor(int color) {
            altColor = color;
            return this;
        }

        public TabItem setSelectedBackground(int color) {
            selectedBackground = color;
            return this;
        }
    }

    public final void updateSelection(int position) {
        if (tabs == null) {
            return;
        }

        for (TabItem item : tabs) {
            // `Integer.equals` compares by value against the boxed position, so at most the tabs
            // with that exact position are styled as selected.
            if (item.position.equals(position)) {
                if (item.selectedBackground != null) {
                    item.background.setBackgroundColor(item.selectedBackground);
                }

                if (item.label != null) {
                    if (boldSelected) {
                        item.label.setTypeface(null, Typeface.BOLD);
                    }
                    item.label.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            item.selectedTextSize);
                    item.label.setAlpha(1f);
                }

                if (item.indicator != null) {
                    item.indicator.setVisibility(View.VISIBLE);
                }

                if (item.icon != null) {
                    item.icon.setAlpha(1f);
                }
            } else {
                if (item.unselectedBackground != null) {
                    item.background.setBackgroundColor(item.unselectedBackground);
                }

                if (item.label != null) {
                    if (boldSelected) {
                        item.label.setTypeface(null, Typeface.NORMAL);
                    }
                    item.label.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            item.unselectedTextSize);
                    item.label.setAlpha(dimAlpha);
                }

                // INVISIBLE rather than GONE keeps the indicator's space in the layout, so tabs
                // don't shift when the selection changes.
                if (item.indicator != null) {
                    item.indicator.setVisibility(View.INVISIBLE);
                }

                if (item.icon != null) {
                    item.icon.setAlpha(dimAlpha);
                }
            }
        }
    }
}
