/*
 * Robolectric tests of the calculator page, the bottom tab row and back navigation. The calculator
 * test types into the budget and odds fields, presses the button or the keyboard's done action,
 * and reads the result and each field's error.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolia.tennispredict0r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTabsTest extends AppHarness {

    @Test
    public void calculatorGivesTheStakeOrTheFirstFieldError() {
        open();
        View page = activity.pagerAdapter.getFragment(2).getView();
        EditText budget = page.findViewById(R.id.input_budget);
        EditText odds = page.findViewById(R.id.input_odds);
        TextView result = page.findViewById(R.id.calculator_result);
        // The second case gives 2, and every later case expects that same 2, because an invalid
        // input leaves the last good stake on screen.
        String[][] cases = {
                // budget, odds, stake, budget error, odds error
                {"100", "2", "10", null, null},
                {"10", "5", "2", null, null},
                {"abc", "x", "2", "Wrong format", null},
                {"5", "2", "2", "The budget must be at least 10", null},
                {"100", "x", "2", null, "Wrong format"},
                {"100", "1", "2", null, "The odds must be at least 1.01"},
        };
        for (String[] c : cases) {
            budget.setText(c[0]);
            odds.setText(c[1]);
            page.findViewById(R.id.btn_calculate).performClick();
            assertEquals(c[2], result.getText().toString());
            // Only the first invalid field gets an error: in the abc and x case both fields are
            // unreadable, yet the odds error stays null.
            assertEquals(c[3], budget.getError() == null ? null : budget.getError().toString());
            assertEquals(c[4], odds.getError() == null ? null : odds.getError().toString());
        }
        budget.setText("1000");
        odds.setText("4");
        // This goes through the editor action instead of the button and must compute alike: 1000
        // and 4 give 50.
        odds.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("50", result.getText().toString());
    }

    /**
     * The selected label must be fully opaque and bold; every other label must be at alpha 0.3 and
     * not bold. The zero delta demands exact alphas.
     */
    static void assertHighlighted(ViewGroup row, int selected) {
        for (int i = 0; i < 4; i++) {
            TextView label = row.getChildAt(i).findViewById(R.id.fine_menu_button_label);
            assertEquals(i == selected ? 1f : 0.3f, label.getAlpha(), 0f);
            assertEquals(i == selected, label.getTypeface() != null && label.getTypeface().getStyle() == Typeface.BOLD);
        }
    }

    @Test
    public void tabsShareTheRowAndFollowTapsAndSwipes() {
        open();
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottom_menu_container)).getChildAt(0);
        for (int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getChildAt(i).getLayoutParams();
            // Zero width with weight 1 splits the row equally among the four tabs.
            assertTrue(params.width == 0 && params.weight == 1f);
        }
        assertHighlighted(row, 0);
        row.getChildAt(1).performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        assertHighlighted(row, 1);
        // Moving the pager directly, without a tap, must update the highlight too.
        activity.pager.setCurrentItem(3);
        assertHighlighted(row, 3);
    }

    @Test
    public void backReturnsToPredictionsThenLeaves() {
        open();
        activity.pager.setCurrentItem(2);
        // The first back press from another page returns to page 0 without finishing; the second,
        // made on page 0, finishes the activity.
        activity.onBackPressed();
        assertEquals(0, activity.pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
