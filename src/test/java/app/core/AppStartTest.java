/*
 * Opens the app against the local server and checks two things: the bottom menu row holds the four
 * labelled tabs in order, and the pager starts on the shown predictions page.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolia.tennispredict0r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppHarness {

    @Test
    public void startShowsFourTabsAndThePredictionsPage() {
        open();
        // The tab buttons are children of the container's first child, not of the container
        // itself.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottom_menu_container)).getChildAt(0);
        String[] labels = {"Predictions", "History", "Calculator", "Help"};
        assertEquals(4, row.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) row.getChildAt(i).findViewById(R.id.fine_menu_button_label)).getText().toString());
        }
        assertEquals(0, activity.pager.getCurrentItem());
        assertTrue(activity.pager.getAdapter().getCount() == 4 && predictionsPage().getView().isShown());
    }
}
