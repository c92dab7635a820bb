/*
 * Checks the history page: the first load's summary and rows, pulls that reuse cached data for a
 * minute and then fetch, and shown rows kept when odds cannot be read. It also covers a reply
 * without stats and the four counts ApiClient.Stats requires. Each test moves ShadowSystemClock to
 * decide whether a pull falls within the minute.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;
import com.syrolia.tennispredict0r.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** app.core is instrumented so that its clock is the looper's, which the test moves. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.core")
public class HistoryPageTest extends AppHarness {

    HistoryFragment openHistory() {
        open();
        HistoryFragment page = (HistoryFragment) activity.pagerAdapter.getFragment(1);
        waitFor(() -> page.adapter.summary != null);
        page.recycler.measure(0, 0);
        // Measuring and laying out the recycler by hand, at 1080 by 4000, is what lets
        // findViewHolderForAdapterPosition return bound rows; without it the lookup gives null.
        page.recycler.layout(0, 0, 1080, 4000);
        return page;
    }

    static String text(HistoryFragment page, int row, int id) {
        return ((TextView) page.recycler.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    static void pull(HistoryFragment page) {
        page.refresher.setRefreshing(true);
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a swipe would call it. The page must turn refreshing off itself
        // before the call returns.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(page.refresher, "mListener").onRefresh();
        assertFalse(page.refresher.isRefreshing());
    }

    @Test
    public void historyShowsServerStatsAndDecidedPredictions() {
        HistoryFragment page = openHistory();
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(View.VISIBLE, page.refresher.getVisibility());
        // Row 0 is the summary and rows 1 to 3 are the decided predictions; game rows and match
        // rows get different background colours.
        assertEquals(4, page.adapter.getItemCount());
        assertEquals("50.00%", text(page, 0, R.id.daily_game_predictions_percent));
        assertEquals("100.00%", text(page, 0, R.id.daily_match_predictions_percent));
        // With games at 50% and matches at 100%, a 2/3 total means one of two games and one of one
        // match, and 2 ÷ 3 shows as 66.67%.
        assertEquals("2/3 (66.67%)", text(page, 0, R.id.total));
        assertEquals("Ivan Petrov to win game 2 of set 1", text(page, 2, R.id.content));
        assertEquals("Rosa Diaz to win the match", text(page, 3, R.id.content));
        assertEquals(HistoryAdapter.gameColor,
                ((ColorDrawable) page.recycler.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
        assertEquals(HistoryAdapter.matchColor,
                ((ColorDrawable) page.recycler.findViewHolderForAdapterPosition(3).itemView.getBackground()).getColor());
    }

    @Test
    public void pullShowsCachedDataForAMinuteThenFetches() throws Exception {
        HistoryFragment page = openHistory();
        ArrayList<ApiClient.MatchInfo> first = page.adapter.items;
        // 59 seconds is still within the minute, so the pull reuses the cached history and the
        // list object stays the same.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        pull(page);
        // The sleep and idle give any fetch time to post back before assertSame checks that
        // nothing replaced the list.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, page.adapter.items);

        // A further 60 seconds puts the load 119 seconds in the past, so this pull fetches, and a
        // new list of three items replaces the old one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        pull(page);
        waitFor(() -> page.adapter.items != first);
        assertEquals(3, page.adapter.items.size());
    }

    @Test
    public void unreadableOddsKeepTheShownHistoryAndTheNextPullFetches() throws Exception {
        HistoryFragment page = openHistory();
        ArrayList<ApiClient.MatchInfo> first = page.adapter.items;
        String good = Files.readString(data);
        // Blanking every "1.6" odds string makes the history reply unreadable. The pull a minute
        // later fetches it, and the adapter must keep the shown list.
        Files.writeString(data, good.replace("\"1.6\"", "\"\""));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        pull(page);
        waitForIdleClient();
        assertSame(first, page.adapter.items);
        Files.writeString(data, good);
        // The clock is not moved here, yet this pull must fetch, so a failed fetch does not count
        // as fresh cached data.
        pull(page);
        waitFor(() -> page.adapter.items != first);
    }

    @Test
    public void responseWithoutStatsShowsZeros() throws Exception {
        HistoryFragment page = openHistory();
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A loopback server on a free port answers every path with {} and a stated length of
        // exactly 2 bytes.
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        empty.start();
        // The test points this property at the empty server, and the next pull is expected to
        // fetch from it.
        System.setProperty("-171081238587", "http://127.0.0.1:" + empty.getAddress().getPort() + "/history");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        pull(page);
        waitFor(() -> page.adapter.summary.correctGames + page.adapter.summary.correctMatches == 0);
        empty.stop(0);
        assertEquals(1, page.adapter.getItemCount());
        page.recycler.layout(0, 0, 1080, 4000);
        // With 0 of 0 decided, the percentage divides zero by zero and shows as NaN%.
        assertEquals("0/0 (NaN%)", text(page, 0, R.id.total));
    }

    @Test
    public void statsNeedAllFourFields() throws Exception {
        JSONObject stats = new JSONObject().put("-1807463778363", 6).put("-1871888287803", 2)
                .put("-1940607764539", 3);
        try {
            new ApiClient.Stats(stats);
            fail();
        } catch (JSONException expected) {
            // the fourth count is missing
        }
        // Adding the fourth count lets the constructor succeed, and its value 1 lands in
        // wrongMatches.
        assertEquals(1, new ApiClient.Stats(stats.put("-2009327241275", 1)).wrongMatches);
    }
}
