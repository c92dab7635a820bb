/*
 * Tests the predictions page against the local server. It covers the update dialog, the list order
 * and highlights with its banner row, the empty view, the 20-second refresh countdown with pause
 * and the interstitial, and the service and status dialogs with their retry. It also checks
 * ApiClient's match parsing, the adapter's positions, hashKey and cache expiry. Helpers advance
 * the main looper's clock, read row texts and colours, and wait for a newly shown dialog.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PredictionsPageTest extends AppHarness {

    static void tick(long millis) {
        // idleFor advances the main looper's clock by the given time and runs every task that
        // falls due on the way, so posted ticks fire as their times are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs a whole countdown; each tick's redraw adds a few milliseconds to the looper's clock. */
    static void countdown() {
        // 21000 ms is one second beyond the 20-second countdown, which leaves room for that drift.
        tick(21000);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void newerServerVersionBlocksWithUpdateDialog() throws Exception {
        // Setting latestVersion to 2 on the server is what brings up the blocking update dialog at
        // start.
        setData("latestVersion", 2);
        open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // firstLoad is still true while the dialog shows.
        assertTrue(predictionsPage().firstLoad);
        // The positive button must start a view intent and finish the activity, matching what
        // OpenUpdateListener does.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/update", intent.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void predictionsShowInPlayFirstWithOddsHighlightsAndBanner() {
        PredictionsFragment page = openWithPredictions();
        // Two of the matches are in play, and that count is shown above the list.
        assertEquals("2", page.inPlayMatches.getText().toString());
        List<String> titles = new ArrayList<>();
        for (ApiClient.MatchInfo match : page.adapter.predictions) {
            // Titles join the two names with the separator string seen in the row title; split
            // keeps only the first name, and the expected order puts the in-play matches first.
            titles.add(match.title.split("-703657183291")[0]);
        }
        assertEquals(Arrays.asList("Ana Ruiz", "Tom Berg", "Sara Lind", "Jan Vos"), titles);
        // Four predictions plus one banner row give five items, and position 2, with view type 1,
        // is the banner.
        assertEquals(5, page.adapter.getItemCount());
        assertEquals(1, page.adapter.getItemViewType(2));
        // plain is the theme's secondary text colour, which odds without a highlight keep.
        int plain = UiHelper.secondaryTextColor(activity);
        page.predictionsList.measure(0, 0);
        page.predictionsList.layout(0, 0, 1080, 4000);
        View ana = page.predictionsList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ana Ruiz-703657183291Mia Kovac", text(ana, com.syrolia.tennispredict0r.R.id.title));
        assertEquals("Ana Ruiz to win game 7 of set 2", text(ana, com.syrolia.tennispredict0r.R.id.content));
        assertEquals("1.9", text(ana, com.syrolia.tennispredict0r.R.id.prediction_odds));
        assertEquals(plain, color(ana, com.syrolia.tennispredict0r.R.id.prediction_odds));
        assertEquals(plain, color(ana, com.syrolia.tennispredict0r.R.id.current_odds));
        View tom = page.predictionsList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Luca Neri to win the match", text(tom, com.syrolia.tennispredict0r.R.id.content));
        // Row 1 shows its current odds in WINNING_COLOR, while its prediction names the other
        // player.
        assertEquals(PredictionAdapter.WINNING_COLOR, color(tom, com.syrolia.tennispredict0r.R.id.current_odds));
        assertTrue(page.predictionsList.findViewHolderForAdapterPosition(2) instanceof PredictionAdapter.BannerViewHolder);
        // Position 3 follows the banner, so it shows the third prediction, Sara Lind's; that row
        // highlights the prediction odds and has no current odds.
        View sara = page.predictionsList.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(PredictionAdapter.WINNING_COLOR, color(sara, com.syrolia.tennispredict0r.R.id.prediction_odds));
        assertEquals("", text(sara, com.syrolia.tennispredict0r.R.id.current_odds));
    }

    @Test
    public void noPredictionsShowTheEmptyView() throws Exception {
        // An empty matches array must hide the list, show the empty view and set the in-play count
        // to 0.
        setData("matches", new JSONArray());
        open();
        waitFor(() -> predictionsPage().emptyView != null && predictionsPage().emptyView.isShown());
        assertEquals(View.GONE, predictionsPage().predictionsList.getVisibility());
        assertEquals("0", predictionsPage().inPlayMatches.getText().toString());
    }

    @Test
    public void countdownPollsAtZeroPauseReschedulesAndSeventhRefreshShowsInterstitial() {
        PredictionsFragment page = openWithPredictions();
        assertEquals("Next refresh in", page.nextRefreshLabel.getText().toString());
        assertEquals("20", page.nextRefreshSeconds.getText().toString());
        tick(1000);
        assertEquals("19", page.nextRefreshSeconds.getText().toString());
        ArrayList<ApiClient.MatchInfo> shown = page.adapter.predictions;
        // The poll waits behind the client's five busy threads until the gate opens.
        CountDownLatch gate = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            activity.predictionsManager.executor.execute(() -> {
                try {
                    gate.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        // Once the countdown ends, the label switches to the refreshing text and the seconds field
        // empties while the poll is still queued.
        countdown();
        assertEquals("Refreshing predictions…", page.nextRefreshLabel.getText().toString());
        assertEquals("", page.nextRefreshSeconds.getText().toString());
        // Opening the gate lets the queued poll run. A new list object, a fresh countdown from 20
        // and refreshCount 1 follow.
        gate.countDown();
        waitFor(() -> page.adapter.predictions != shown);
        assertEquals("20", page.nextRefreshSeconds.getText().toString());
        assertEquals(1, page.refreshCount);

        // While paused, the countdown still runs down to 0 but starts no fetch, and resume
        // restarts it at 20.
        controller.pause();
        ArrayList<ApiClient.MatchInfo> beforePause = page.adapter.predictions;
        countdown();
        assertEquals("0", page.nextRefreshSeconds.getText().toString());
        assertSame(beforePause, page.adapter.predictions);
        controller.resume();
        assertEquals("20", page.nextRefreshSeconds.getText().toString());

        InterstitialAd ad = page.adManager.interstitialAd;
        AdListener appListener = ad.listener;
        List<String> events = new ArrayList<>();
        // The test's listener records open and close events and forwards onAdClosed to the
        // listener the app had set, so the app's close handling still runs.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                events.add("opened");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
                appListener.onAdClosed();
            }
        });
        // After the first refresh, refreshes two to six show no ad. The seventh opens and closes
        // the interstitial, and refreshCount returns to 0.
        for (int refresh = 2; refresh <= 7; refresh++) {
            ArrayList<ApiClient.MatchInfo> before = page.adapter.predictions;
            countdown();
            waitFor(() -> page.adapter.predictions != before);
            assertEquals(refresh == 7 ? Arrays.asList("opened", "closed") : List.of(), events);
        }
        assertEquals(0, page.refreshCount);
    }

    @Test
    public void failureAfterFirstLoadShowsServiceDialogUntilRetryRecovers() throws Exception {
        PredictionsFragment page = openWithPredictions();
        // Stopping the server makes the next poll fail after predictions were shown. This brings a
        // non-cancelable dialog with the same text as the label.
        server.stop();
        countdown();
        AlertDialog down = waitForDialog(null);
        assertEquals("Service unavailable", shadowOf(down).getTitle().toString());
        assertEquals("Service unavailable", page.nextRefreshLabel.getText().toString());
        assertFalse(shadowOf(down).isCancelable());

        server.start();
        // With the server back and status set to 1, retry leads to a new dialog rather than the
        // one just clicked.
        setData("status", 1);
        click(down, AlertDialog.BUTTON_POSITIVE);
        AlertDialog status = waitForDialog(down);

        setData("status", 0);
        // With status 0, the positive button of that dialog brings back the normal label and a
        // countdown from 20.
        click(status, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "Next refresh in".equals(page.nextRefreshLabel.getText().toString()));
        assertEquals("20", page.nextRefreshSeconds.getText().toString());

        // A body that is not JSON brings a third dialog, and its negative button finishes the
        // activity.
        Files.writeString(data, "{ not json");
        countdown();
        AlertDialog unreadable = waitForDialog(status);
        click(unreadable, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownAtFirstStartShowsServiceDialogAndRetryBringsFirstLoad() throws Exception {
        // With no server at the first start, the service dialog appears while firstLoad is still
        // true.
        server.stop();
        open();
        AlertDialog down = waitForDialog(null);
        assertEquals("Service unavailable", shadowOf(down).getTitle().toString());
        assertTrue(predictionsPage().firstLoad);
        // leaving the app and coming back before the first load
        controller.pause().resume();

        server.start();
        // Retry after the server returns performs the first load and starts the countdown at 20.
        click(down, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> predictionsPage().adapter != null && predictionsPage().adapter.getItemCount() > 0);
        assertEquals("20", predictionsPage().nextRefreshSeconds.getText().toString());
    }

    @Test
    public void unreadableOddsFallBackToTheVersionFetchUntilTheServerMendsThem() throws Exception {
        PredictionsFragment page = openWithPredictions();
        ArrayList<ApiClient.MatchInfo> shown = page.adapter.predictions;
        // Waiting for the client first means the poll reads only the changed file.
        waitForIdleClient();
        String good = Files.readString(data);
        Files.writeString(data, good.replace("\"1.9\"", "\"\""));
        countdown();
        // the poll has read the unreadable odds, and no request runs while the data is mended
        waitForIdleClient();
        // Predictions change without another countdown being run; the test only waits after
        // mending the file.
        Files.writeString(data, good);
        waitFor(() -> page.adapter.predictions != shown);
        assertEquals("20", page.nextRefreshSeconds.getText().toString());
    }

    /**
     * Waits for a showing dialog other than previous; passing null accepts the first dialog shown.
     */
    static AlertDialog waitForDialog(AlertDialog previous) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Takes the arguments as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
     * on the last key.
     */
    static JSONObject match(String... keysAndValues) throws JSONException {
        JSONObject match = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            match.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return match;
    }

    @Test
    public void matchInfoRequiresNamesAndWinnerAndDefaultsTheRest() throws Exception {
        // From just three fields, the values A and B form the title, joined by the separator.
        // Scores and rates default to 0, and index defaults to -1.
        ApiClient.MatchInfo bare = new ApiClient.MatchInfo(null,
                match("-682182346811", "A", "-725132019771", "B", "-746606856251", "A"));
        assertEquals("A-703657183291B", bare.title);
        assertEquals(0, bare.score);
        assertEquals(0, bare.secondScore);
        assertEquals(0f, bare.firstRate, 0f);
        assertEquals(0f, bare.secondRate, 0f);
        assertEquals(-1, bare.index);
        // Both field lists must throw JSONException: the first lacks a field the bare case had,
        // and the second adds two more fields with 1 and 3.
        for (String[] broken : new String[][]{
                {"-682182346811", "A", "-725132019771", "B"},
                {"-682182346811", "A", "-725132019771", "B", "-746606856251", "A",
                        "-763786725435", "1", "-780966594619", "3"}}) {
            try {
                new ApiClient.MatchInfo(null, match(broken));
                fail();
            } catch (JSONException expected) {
                // a required field is missing
            }
        }
    }

    @Test
    public void adapterCountsViewTypesAndShiftsRowsAfterTheBanner() throws Exception {
        PredictionAdapter adapter = new PredictionAdapter();
        ApiClient.MatchInfo one = new ApiClient.MatchInfo(null,
                match("-682182346811", "A", "-725132019771", "B", "-746606856251", "A"));
        // With two predictions no banner is added, so position 2 reports the prediction type.
        adapter.predictions = new ArrayList<>(Arrays.asList(one, one));
        assertEquals(2, adapter.getItemCount());
        assertEquals(PredictionAdapter.PredictionViewHolder.TYPE_PREDICTION, adapter.getItemViewType(2));
        ApiClient.MatchInfo last = new ApiClient.MatchInfo(null,
                match("-682182346811", "C", "-725132019771", "D", "-746606856251", "C"));
        adapter.predictions.addAll(Arrays.asList(one, last));
        // With four predictions the count rises to five, and position 2 becomes the banner type.
        assertEquals(5, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(2));
        List<ApiClient.MatchInfo> bound = new ArrayList<>();
        PredictionAdapter.BaseViewHolder holder = new PredictionAdapter.BaseViewHolder(new View(RuntimeEnvironment.getApplication())) {
            @Override
            public void bind(ApiClient.MatchInfo prediction) {
                bound.add(prediction);
            }
        };
        // Position 4 binds the prediction at index 3, the last one, because positions after the
        // banner are shifted down by one.
        adapter.onBindViewHolder(holder, 4);
        assertSame(last, bound.get(0));
        // Turning showBanner off removes the extra row: four items, and position 2 is a prediction
        // again.
        adapter.showBanner = false;
        assertEquals(4, adapter.getItemCount());
        assertEquals(PredictionAdapter.PredictionViewHolder.TYPE_PREDICTION, adapter.getItemViewType(2));
    }

    @Test
    public void hashKeyMultipliesBy33FromSeedAndKeeps32Bits() {
        // For "a", the seed times 33 plus 'a' (97) must give 230965; with seed 6996, 6996 × 33 =
        // 230868, and adding 97 gives 230965.
        assertEquals(230965L, ApiClient.hashKey("a"));
        long expected = 6996;
        String value = "-1244823062587http://127.0.0.1:8080/predictions1765843200000";
        for (char c : value.toCharArray()) {
            // Masking with 0xFFFFFFFF after every step keeps the running value within 32 unsigned
            // bits, so long strings wrap just as hashKey must.
            expected = (expected * 33 + c) & 0xFFFFFFFFL;
        }
        assertEquals(expected, ApiClient.hashKey(value));
    }

    @Test
    @Config(instrumentedPackages = "app.core")
    public void pollDropsCachedLinksOlderThanTwelveHours() {
        // The empty body shows that the listener needs no overrides for this check.
        ApiClient client = new ApiClient(new ApiClient.ApiListener() {
        });
        // This entry is stamped at the current clock. Moving the clock just past twelve hours
        // makes it old, while the new entry is stamped after the move.
        client.cache.put("old", new ApiClient.CacheEntry("http://old.example"));
        ShadowSystemClock.advanceBy(Duration.ofHours(12).plusSeconds(1));
        client.cache.put("new", new ApiClient.CacheEntry("http://new.example"));
        // Running the poll task directly on the test thread must drop only the entry older than
        // twelve hours.
        client.new PollFetchTask().run();
        assertEquals(null, client.getCachedValue("old"));
        assertEquals("http://new.example", client.getCachedValue("new"));
    }
}
