/*
 * Tests saving a link for a prediction row through the row's overflow menu and dialog, then
 * opening it by tapping the row. firstRow lays out the list so that row 0 is bound, and saveLink
 * drives the popup and the dialog. The tests then read predictionsManager's cache and the intent
 * the activity started.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import com.syrolia.tennispredict0r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MatchLinkTest extends AppHarness {

    /**
     * Depth-first search that returns the first ListView at or under view, or null if there is
     * none.
     */
    static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    View firstRow() {
        PredictionsFragment page = openWithPredictions();
        page.predictionsList.measure(0, 0);
        // Without a layout pass, findViewHolderForAdapterPosition finds no holder for row 0.
        page.predictionsList.layout(0, 0, 1080, 2000);
        return page.predictionsList.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Opens the row's overflow menu, picks its item and saves the text; returns the link field showing what it was filled with. */
    static EditText saveLink(View row, String text) {
        row.findViewById(R.id.row_event_overflow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup menu lives in its own window, so every root view is searched, and item 0 is
        // clicked in each list found.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            ListView menu = find(WindowManagerGlobal.getInstance().getRootView(name));
            if (menu != null) {
                menu.performItemClick(menu.getChildAt(0), 0, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // shown keeps the prefilled text. Putting it back after the click lets the caller see what
        // the dialog offered rather than what was typed.
        String shown = input.getText().toString();
        input.setText(text);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        input.setText(shown);
        return input;
    }

    @Test
    public void savedLinkOpensOnRowTap() {
        View row = firstRow();
        saveLink(row, "https://scores.example/match/1");
        ApiClient.MatchInfo match = (ApiClient.MatchInfo) row.getTag();
        // The cache is keyed by the match title.
        assertEquals("https://scores.example/match/1", activity.predictionsManager.getCachedValue(match.title));
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://scores.example/match/1", intent.getDataString());
    }

    @Test
    public void textThatIsNotAWebUrlKeepsTheOldLink() {
        View row = firstRow();
        // With no link saved yet, a row tap starts nothing.
        row.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        String title = ((ApiClient.MatchInfo) row.getTag()).title;
        activity.predictionsManager.cache.put(title, new ApiClient.CacheEntry("https://old.example"));
        // A link already cached must be offered as the prefill and must survive saving text that
        // is not a web url; no second entry is added.
        EditText input = saveLink(row, "not a link");
        assertEquals("https://old.example", input.getText().toString());
        assertEquals("https://old.example", activity.predictionsManager.getCachedValue(title));
        assertEquals(1, activity.predictionsManager.cache.size());
    }
}
