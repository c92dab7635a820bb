/*
 * Base for the Robolectric tests. Before each test it copies the bundled matches.json into a
 * temporary folder, starts PredictionServer on that copy and calls useForApp; after each test it
 * stops the server. Tests edit the copy with setData, then open MainActivity. They keep in step
 * with the app's background executor and the main looper through waitForIdleClient, waitFor and
 * click.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.syrolia.tennispredict0r.MainActivity;

import host.PredictionServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the stand-in server on a copy of the shipped data and opens the app against it. */
public abstract class AppHarness {
    /**
     * The rule makes a fresh folder for each test and deletes it afterwards, so edits to data
     * never carry into another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public Path data;
    public PredictionServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void startServer() throws Exception {
        data = folder.newFile("matches.json").toPath();
        Files.copy(Paths.get("stubs/data/matches.json"), data, StandardCopyOption.REPLACE_EXISTING);
        server = new PredictionServer(data);
        server.start();
        server.useForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets one top-level field of the server's data file. */
    public void setData(String key, Object value) throws Exception {
        // The whole file is parsed and written back with this one key added or replaced; every
        // other top-level field is kept.
        Files.writeString(data, new JSONObject(Files.readString(data)).put(key, value).toString());
    }

    public MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    public PredictionsFragment predictionsPage() {
        // Assumes open has run; position 0 of the pager adapter is cast to PredictionsFragment.
        return (PredictionsFragment) activity.pagerAdapter.getFragment(0);
    }

    /** Opens the app and waits for the first predictions. */
    public PredictionsFragment openWithPredictions() {
        open();
        // The null check covers the time before the page has an adapter; the wait ends once at
        // least one row is counted.
        waitFor(() -> predictionsPage().adapter != null && predictionsPage().adapter.getItemCount() > 0);
        return predictionsPage();
    }

    /**
     * Waits until every task handed to the app's client has finished. The main looper stays still
     * meanwhile, so what the tasks posted waits there and starts no further request.
     */
    public void waitForIdleClient() throws InterruptedException {
        ThreadPoolExecutor executor = activity.predictionsManager.executor;
        // Polls up to 250 times at 20 ms, about five seconds, until the completed count catches up
        // with the submitted count; the assert fails the test if work is still pending.
        for (int i = 0; i < 250 && executor.getCompletedTaskCount() < executor.getTaskCount(); i++) {
            Thread.sleep(20);
        }
        assertEquals(executor.getTaskCount(), executor.getCompletedTaskCount());
    }

    /** Clicks a dialog button and runs what the click posted. */
    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, without moving its clock, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round sleeps 20 ms so background threads can post, then runs every task already due
        // on the main looper. After 250 rounds, about five seconds, the assert fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
