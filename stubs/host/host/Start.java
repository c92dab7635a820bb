/*
 * The start command's host: it plays the phone's part. It starts the stand-in prediction server
 * on the shipped data (or the file given as the first argument), points the app at it, then opens
 * the app under Robolectric (Phone) as a user would and prints what each page shows.
 */
package host;

import java.nio.file.Paths;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {

    public static void main(String[] args) throws Exception {
        PredictionServer server = new PredictionServer(Paths.get(args.length > 0 ? args[0] : "stubs/data/matches.json"));
        server.start();
        server.useForApp();
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
