/*
 * Runs HTTP GET requests on a five-thread pool through an OkHttpClient built on the platform's
 * default X509 trust manager. It parses each JSON reply into MatchInfo and Stats objects and hands
 * every result to the UI thread by posting a Runnable on mainHandler. ResultFetchTask posts either
 * VersionCheckTask or ServiceUnavailableTask. PollFetchTask and StatsFetchTask send a timestamp, a
 * one-character token and a hashKey of both, and raise refreshing or syncing while they run.
 * PollFetchTask also prunes cache entries older than twelve hours, and when it fails it queues a
 * ResultFetchTask.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        // decoded at class load, the results are not kept
        d.a.a.a_2.a(-2632097499195L);
        d.a.a.a_2.a(-2709406910523L);
    }

    /**
     * One client is shared by every task, so they all use the same TLS setup and connection pool.
     */
    public final OkHttpClient httpClient;
    public final Handler mainHandler;
    public final ApiListener listener;
    /**
     * The pool has five core and five maximum threads and an unbounded queue, so execute never
     * rejects for lack of room and extra tasks wait in order. Because core equals maximum, the 50
     * ms keep-alive does not retire threads by default.
     */
    public final ThreadPoolExecutor executor;
    /**
     * Entries are looked up by getCachedValue and pruned by PollFetchTask; LinkedHashMap keeps
     * them in insertion order.
     */
    public final LinkedHashMap<String, CacheEntry> cache = new LinkedHashMap<>();
    /**
     * These flags are true only while PollFetchTask.run or StatsFetchTask.run is in progress, and
     * each run sets its flag back to false once its caught failures are handled.
     */
    public boolean refreshing = false;
    public boolean syncing = false;

    public ApiClient(final ApiListener listener) {

        executor = new ThreadPoolExecutor(5, 5, 50,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // The handler is bound to the main looper, so Runnables posted from pool threads run on
        // the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        OkHttpClient client;
        try {
            // Use the platform's default trust manager to validate certificate chains
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default set of trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // The first X509TrustManager found is used, and the loop stops there.
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // If there is none, the NullPointerException is caught below and rethrown as a
            // RuntimeException, so construction fails.
            Objects.requireNonNull(trustManager, "trustManager == null");

            final SSLContext sslContext = SSLContext.getInstance(d.a.a.a_2.a(-2614917630011L));
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp takes the trust manager together with the socket factory built from it, so
            // both describe the same trust setup.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            // The default verifier checks that the server certificate matches the requested host
            // name.
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            client = builder.build();
        } catch (Exception e) {
            // Any failure in the TLS setup aborts construction with an unchecked exception.
            throw new RuntimeException(e);
        }
        this.httpClient = client;
        this.listener = listener;
    }

    // Multiplicative string hash seeded with 6996, kept to 32 bits
    public static long hashKey(String value) {
        long h = 6996;

        for (int i = 0; i < value.length(); i++) {
            // Each step computes h * 33 + c. For "a" this gives 6996 * 33 + 97 = 230965, and an
            // empty string returns the seed 6996.
            h = ((h << 5) + h) + value.charAt(i);
        }

        // Long strings can wrap the long in the loop, but wrapping leaves the low 32 bits
        // unchanged, so the mask gives a result from 0 to 4294967295.
        h &= 4294967295L;

        return h;
    }

    public String getCachedValue(String dateString) {
        // A missing key returns null. A key that maps to a null entry makes requireNonNull throw.
        if (cache.containsKey(dateString)) {
            return Objects.requireNonNull(cache.get(dateString)).value;
        }
        return null;
    }

    public void fetch() {
        // Returns at once; the request runs on a pool thread and its outcome reaches the UI only
        // through mainHandler.
        executor.execute(new ResultFetchTask());
    }

    /**
     * Stores a value together with the millisecond time of its creation, which PollFetchTask
     * compares against a twelve-hour limit.
     */
    public static class CacheEntry {
        public final long timestamp;
        public final String value;

        public CacheEntry(String value) {
            this.value = value;
            this.timestamp = System.currentTimeMillis();
        }
    }

    public class ResultFetchTask implements Runnable {

        public final ApiClient apiClient = ApiClient.this;

        public ResultFetchTask() {
        }

        @Override
        public final void run() {
            final String url = d.a.a.a_2.a(-1536880838715L);
            final Request.Builder b = new Request.Builder();
            b.get();
            b.url(url);
            final Request r = b.build();
            try {
                final Call c = ApiClient.this.httpClient.newCall(r);
                // execute blocks the pool thread until the reply arrives or an IOException is
                // thrown.
                final Response response = c.execute();
                try {
                    final JSONObject o = new JSONObject(response.body().string());
                    int code;
                    try {
                        code = o.getInt(d.a.a.a_2.a(-1657139923003L));
                    } catch (Exception e) {
                        // The code is optional: a missing or non-integer value becomes 0 instead
                        // of failing the whole reply.
                        code = 0;
                    }
                    // The text and the status are required, and a missing one throws
                    // JSONException, which is handled as unavailable below.
                    final String text = o.getString(d.a.a.a_2.a(-1725859399739L));
                    final int status = o.getInt(d.a.a.a_2.a(-1777399007291L));
                    // A status of 0 passes code and text to VersionCheckTask; any other value
                    // posts ServiceUnavailableTask.
                    if (status == 0) {
                        ApiClient.this.mainHandler.post(new VersionCheckTask(this, code, text));
                    } else {
                        ApiClient.this.mainHandler.post(new ServiceUnavailableTask(ApiClient.this.listener));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiClient.this.mainHandler.post(new ServiceUnavailableTask(ApiClient.this.listener));
                }
            } catch (IOException e) {
                e.printStackTrace();
                ApiClient.this.mainHandler.post(new ServiceUnavailableTask(ApiClient.this.listener));
            }
        }
    }

    public class PollFetchTask implements Runnable {

        public final ApiClient apiClient = ApiClient.this;

        public PollFetchTask() {
            // The post happens when the task is constructed, before it is queued or run.
            ApiClient.this.mainHandler.post(new ShowRefreshingRunnable(ApiClient.this.listener));
        }

        @Override
        public final void run() {
            ApiClient.this.refreshing = true;
            final String timestamp = String.valueOf(System.currentTimeMillis());
            final String salt = d.a.a.a_2.a(-1128858945595L);
            // The index is picked uniformly below the length of one string, and the character at
            // that index in another string becomes the one-character token.
            final int i = new Random().nextInt(d.a.a.a_2.a(-1244823062587L)
                    .length());
            final String token = String.valueOf(d.a.a.a_2.a(-1322132473915L)
                    .toCharArray()[i]);
            final Request.Builder b = new Request.Builder();
            b.get();
            b.addHeader(d.a.a.a_2.a(-1399441885243L), timestamp);
            // The second header is hashKey over the token, the salt and the same timestamp sent in
            // the first header, written as a decimal string.
            b.addHeader(d.a.a.a_2.a(-1416621754427L),
                    String.valueOf(hashKey(token +
                            salt +
                            timestamp)));
            b.addHeader(d.a.a.a_2.a(-1433801623611L), token);
            // The same salt string is also used as the request URL.
            b.url(salt);
            final Request r = b.build();

            try {
                final Call c = ApiClient.this.httpClient.newCall(r);
                final Response response = c.execute();
                try {
                    final JSONObject o = new JSONObject(response.body().string());
                    final JSONArray firstArray = o.getJSONArray(d.a.a.a_2.a(-1450981492795L));
                    final JSONArray secondArray = o.getJSONArray(d.a.a.a_2.a(-1476751296571L));
                    final int value = o.getInt(d.a.a.a_2.a(-1502521100347L));
                    final ArrayList<MatchInfo> matchList = new ArrayList<>();
                    // Entries from the second array go into the list first, followed by those from
                    // the first array.
                    for (int j = 0; j < secondArray.length(); j++) {
                        final JSONObject item =
                                secondArray.getJSONObject(j);
                        matchList.add(new MatchInfo(ApiClient.this, item));
                    }
                    for (int j = 0; j < firstArray.length(); j++) {
                        final JSONObject item = firstArray.getJSONObject(j);
                        matchList.add(new MatchInfo(ApiClient.this, item));
                    }

                    // clean up older cache
                    final long now = System.currentTimeMillis();
                    // Keys are collected first because removing from the map while iterating its
                    // entrySet would throw ConcurrentModificationException.
                    final LinkedHashSet<String> removeSet = new LinkedHashSet<>();
                    for (Map.Entry<String, CacheEntry> entry : ApiClient.this.cache.entrySet()) {
                        // The limit is 43,200,000 ms, and an entry exactly twelve hours old is
                        // kept.
                        if ((now - entry.getValue().timestamp) > 1000L * 60L * 60L * 12L) {
                            removeSet.add(entry.getKey());
                        }
                    }
                    for (String removeKey : removeSet) {
                        ApiClient.this.cache.remove(removeKey);
                    }

                    // Predictions are posted only after the whole reply parsed and the cache was
                    // pruned.
                    ApiClient.this.mainHandler.post(new UpdatePredictionsTask(this, value,
                            matchList));
                } catch (JSONException | NumberFormatException e2) {
                    e2.printStackTrace();
                    // A parse failure or an unreadable rate, like the IOException below, falls
                    // back to ResultFetchTask instead of posting predictions.
                    ApiClient.this.executor.execute(new ResultFetchTask());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A network failure falls back to ResultFetchTask as well.
                ApiClient.this.executor.execute(new ResultFetchTask());
            }
            ApiClient.this.refreshing = false;
        }
    }

    public class StatsFetchTask implements Runnable {

        public final ApiClient apiClient = ApiClient.this;

        public StatsFetchTask() {
            // The loading state is shown when the task is constructed, before it runs.
            mainHandler.post(new ResultViewUpdater(listener));
        }

        @Override
        public final void run() {
            syncing = true;
            final String timestamp = String.valueOf(System.currentTimeMillis());
            final String salt = d.a.a.a_2.a(-171081238587L);
            final int i = new Random().nextInt(d.a.a.a_2.a(-321405093947L).length());
            final String token = String.valueOf(d.a.a.a_2.a(-398714505275L).toCharArray()[i]);
            final Request.Builder b = new Request.Builder();
            b.get();
            b.addHeader(d.a.a.a_2.a(-476023916603L), timestamp);
            b.addHeader(d.a.a.a_2.a(-493203785787L),
                    String.valueOf(hashKey(token + salt + timestamp)));
            b.addHeader(d.a.a.a_2.a(-510383654971L), token);
            b.url(salt);
            final Request r = b.build();

            try {
                final Call c = httpClient.newCall(r);
                final Response response = c.execute();
                try {
                    final JSONObject o = new JSONObject(response.body().string());
                    final ArrayList<MatchInfo> matchList = new ArrayList<>();
                    // The match array is optional; when it is absent the list stays empty.
                    if (o.has(d.a.a.a_2.a(-527563524155L))) {
                        final JSONArray array = o.getJSONArray(d.a.a.a_2.a(-579103131707L));
                        for (int j = 0; j < array.length(); j++) {
                            final JSONObject item = array.getJSONObject(j);
                            matchList.add(new MatchInfo(ApiClient.this, item));
                        }
                    }
                    final Stats stats;
                    // Without the stats object every counter is zero.
                    if (o.has(d.a.a.a_2.a(-630642739259L))) {
                        stats = new Stats(o.getJSONObject(d.a.a.a_2.a(-656412543035L)));
                    } else {
                        stats = new Stats();
                    }

                    // This is the only post in run, so a failed sync leaves the UI with no
                    // HistoryRefreshTask.
                    mainHandler.post(new HistoryRefreshTask(this, matchList, stats));
                } catch (JSONException | NumberFormatException e2) {
                    // A parse failure or a network failure here is only logged; unlike
                    // PollFetchTask, no fallback is queued.
                    e2.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            syncing = false;
        }
    }

    public static class MatchInfo {
        public final ApiClient client;
        public final String title;
        public final String label;
        public final int score;
        public final int secondScore;
        public final float firstRate;
        public final float secondRate;
        public final int index;

        /**
         * The title parts and the label are required and throw JSONException when missing; the
         * other fields have defaults.
         */
        public MatchInfo(ApiClient client, JSONObject match) throws JSONException {
            this.client = client;
            // The title joins the two required strings with a separator string between them.
            this.title = match.getString(d.a.a.a_2.a(-682182346811L)) + d.a.a.a_2.a(-703657183291L)
                    + match.getString(d.a.a.a_2.a(-725132019771L));
            this.label = match.getString(d.a.a.a_2.a(-746606856251L));
            // When the checked key is present, both scores are required; otherwise both are 0.
            if (match.has(d.a.a.a_2.a(-763786725435L))) {
                this.score = match.getInt(d.a.a.a_2.a(-780966594619L));
                this.secondScore = match.getInt(d.a.a.a_2.a(-798146463803L));
            } else {
                this.score = 0;
                this.secondScore = 0;
            }
            if (match.has(d.a.a.a_2.a(-819621300283L))) {
                // Rates arrive as strings, and non-numeric text throws NumberFormatException,
                // which is not a JSONException; the fetch tasks catch both.
                this.firstRate = Float.parseFloat(match.getString(d.a.a.a_2.a(-888340777019L)));
            } else {
                this.firstRate = 0;
            }
            if (match.has(d.a.a.a_2.a(-957060253755L))) {
                this.secondRate = Float.parseFloat(match.getString(d.a.a.a_2.a(-1012894828603L)));
            } else {
                this.secondRate = 0;
            }
            if (match.has(d.a.a.a_2.a(-1068729403451L))) {
                this.index = match.getInt(d.a.a.a_2.a(-1098794174523L));
            } else {
                // -1 marks a match whose reply has no index.
                this.index = -1;
            }
        }
    }

    public static class Stats {
        public final int correctGames;
        public final int wrongGames;
        public final int correctMatches;
        public final int wrongMatches;

        /**
         * Used when the reply has no stats object, so every count is zero.
         */
        public Stats() {
            this.correctGames = 0;
            this.wrongGames = 0;
            this.correctMatches = 0;
            this.wrongMatches = 0;
        }

        /**
         * All four counters are required, and a missing one makes StatsFetchTask drop the reply.
         */
        public Stats(JSONObject object) throws JSONException {
            correctGames = object.getInt(d.a.a.a_2.a(-1807463778363L));
            wrongGames = object.getInt(d.a.a.a_2.a(-1871888287803L));
            correctMatches = object.getInt(d.a.a.a_2.a(-1940607764539L));
            wrongMatches = object.getInt(d.a.a.a_2.a(-2009327241275L));
        }
    }

    /**
     * Declares no methods; ResultViewUpdater casts the listener it receives to MainActivity, so
     * that cast only succeeds if the listener given to ApiClient is one.
     */
    public interface ApiListener {

    }
}
