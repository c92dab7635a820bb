/*
 * Stand-in for the prediction server, which can't be had here: a JDK HTTP server on 127.0.0.1
 * that serves the version, the predictions and the history from a data file, read anew for
 * every request. It names every JSON field with d.a.a.a_2.a(id), the very ids that ApiClient
 * reads, and checks the three signing headers with ApiClient.hashKey.
 *
 * The data file: latestVersion, updateUrl, status (0 when the service is up; else the version
 * request still answers it and the other two answer 503) and matches, each
 * with player1, player2, winner, an optional game and set (a game prediction), predictionOdds,
 * an optional currentOdds, inPlay, and correct once the prediction is decided.
 */
package host;

import app.core.ApiClient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PredictionServer {
    public static final long SSL_PROTOCOL = -2614917630011L;
    public static final long VERSION_URL = -1536880838715L;
    public static final long PREDICTIONS_URL = -1128858945595L;
    public static final long HISTORY_URL = -171081238587L;

    public final Path dataFile;
    public HttpServer server;
    public int port = 0;

    public PredictionServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Starts on a free port the first time, and on that same port after a stop. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/version", exchange -> answer(exchange, this::version));
        server.createContext("/predictions", exchange -> answer(exchange, this::predictions));
        server.createContext("/history", exchange -> answer(exchange, this::history));
        server.start();
        port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the app's settings (the decoder stand-in's properties) at this server. */
    public void useForApp() {
        String base = "http://127.0.0.1:" + port;
        System.setProperty(String.valueOf(SSL_PROTOCOL), "TLS");
        System.setProperty(String.valueOf(VERSION_URL), base + "/version");
        System.setProperty(String.valueOf(PREDICTIONS_URL), base + "/predictions");
        System.setProperty(String.valueOf(HISTORY_URL), base + "/history");
    }

    interface Handler {
        JSONObject handle(JSONObject data, HttpExchange exchange) throws JSONException;
    }

    /** 403 for a request that is not signed right; 503 while the service status is not 0; 500 with a plain message when the data can't be read. */
    void answer(HttpExchange exchange, Handler handler) throws IOException {
        int code;
        String body;
        try {
            JSONObject answer = handler.handle(new JSONObject(Files.readString(dataFile)), exchange);
            code = answer == null ? 403 : 200;
            body = answer == null ? "bad signature" : answer.toString();
        } catch (IllegalStateException e) {
            code = 503;
            body = e.getMessage();
        } catch (IOException | JSONException e) {
            code = 500;
            body = "data unreadable: " + e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject version(JSONObject data, HttpExchange exchange) throws JSONException {
        return new JSONObject()
                .put(key(-1657139923003L), data.getInt("latestVersion"))
                .put(key(-1725859399739L), data.getString("updateUrl"))
                .put(key(-1777399007291L), data.optInt("status"));
    }

    JSONObject predictions(JSONObject data, HttpExchange exchange) throws JSONException {
        checkStatus(data);
        if (!signed(exchange, PREDICTIONS_URL, -1399441885243L, -1416621754427L, -1433801623611L)) {
            return null;
        }
        JSONArray upcoming = new JSONArray();
        JSONArray inPlay = new JSONArray();
        JSONArray matches = data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (!match.has("correct")) {
                (match.optBoolean("inPlay") ? inPlay : upcoming).put(matchInfo(match));
            }
        }
        return new JSONObject()
                .put(key(-1450981492795L), upcoming)
                .put(key(-1476751296571L), inPlay)
                .put(key(-1502521100347L), inPlay.length());
    }

    /** The decided predictions, and the stats in ApiClient.Stats order: correct games, wrong games, correct matches, wrong matches. */
    JSONObject history(JSONObject data, HttpExchange exchange) throws JSONException {
        checkStatus(data);
        if (!signed(exchange, HISTORY_URL, -476023916603L, -493203785787L, -510383654971L)) {
            return null;
        }
        JSONArray decided = new JSONArray();
        int[] counts = new int[4];
        JSONArray matches = data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (match.has("correct")) {
                decided.put(matchInfo(match));
                counts[(match.has("game") ? 0 : 2) + (match.getBoolean("correct") ? 0 : 1)]++;
            }
        }
        JSONObject stats = new JSONObject()
                .put(key(-1807463778363L), counts[0])
                .put(key(-1871888287803L), counts[1])
                .put(key(-1940607764539L), counts[2])
                .put(key(-2009327241275L), counts[3]);
        return new JSONObject()
                .put(key(-527563524155L), true).put(key(-579103131707L), decided)
                .put(key(-630642739259L), true).put(key(-656412543035L), stats);
    }

    static void checkStatus(JSONObject data) {
        if (data.optInt("status") != 0) {
            throw new IllegalStateException("service status " + data.optInt("status"));
        }
    }

    /** One match as MatchInfo reads it; each optional field under its presence key and its value key. */
    static JSONObject matchInfo(JSONObject match) throws JSONException {
        JSONObject info = new JSONObject()
                .put(key(-682182346811L), match.getString("player1"))
                .put(key(-725132019771L), match.getString("player2"))
                .put(key(-746606856251L), match.getString("winner"));
        boolean game = match.has("game");
        if (game) {
            info.put(key(-763786725435L), true)
                    .put(key(-780966594619L), match.getInt("game"))
                    .put(key(-798146463803L), match.getInt("set"));
        }
        if (match.has("predictionOdds")) {
            info.put(key(-819621300283L), true).put(key(-888340777019L), match.getString("predictionOdds"));
        }
        if (match.has("currentOdds")) {
            info.put(key(-957060253755L), true).put(key(-1012894828603L), match.getString("currentOdds"));
        }
        return info.put(key(-1068729403451L), true).put(key(-1098794174523L), game ? 0 : 1);
    }

    /** True when the hash header is hashKey(token + salt + timestamp), the salt being the request's URL setting. */
    static boolean signed(HttpExchange exchange, long url, long timestampId, long hashId, long tokenId) {
        String timestamp = exchange.getRequestHeaders().getFirst(key(timestampId));
        String hash = exchange.getRequestHeaders().getFirst(key(hashId));
        String token = exchange.getRequestHeaders().getFirst(key(tokenId));
        return timestamp != null && token != null
                && String.valueOf(ApiClient.hashKey(token + key(url) + timestamp)).equals(hash);
    }

    static String key(long id) {
        return d.a.a.a_2.a(id);
    }
}
