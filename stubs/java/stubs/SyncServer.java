// Stands in for the sync server https://sync.example that miveren.hnote.Activity.SyncSettings
// posts to (/login, /logout, /upload, /change, /download). Listens on 127.0.0.2:443 (see
// stubs/hosts) and keeps everything in memory.
package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory sync server. Every request is a POST of a JSON object. /login signs in any name and
 * token (name as posted, e-mail derived from it); /upload keeps the posted "data" text per token
 * and app; /change and /download answer from what was kept. Before any upload, /download answers
 * an empty backup: {"data": "{\"change\":0,\"data\":\"[]\"}"}.
 */
public final class SyncServer {
    static final String HOST = "127.0.0.2";
    /** Set while a server runs in this JVM, so a start from another Robolectric sandbox skips. */
    private static final String RUNNING = "stubs.sync.running";
    static final String EMPTY_BACKUP = "{\"change\":0,\"data\":\"[]\"}";

    private static HttpsServer server;

    /** Signed-in sessions: token to name. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Uploaded "data" texts by token + "\n" + app. */
    private final Map<String, String> uploads = new ConcurrentHashMap<>();

    private SyncServer() {
    }

    /**
     * Starts the server unless one already runs in this JVM.
     */
    public static synchronized void start() {
        if (server != null || System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            SyncServer sync = new SyncServer();
            HttpsServer https = StubHttps.create(HOST);
            https.createContext("/login", json(sync::login));
            https.createContext("/logout", json(sync::logout));
            https.createContext("/upload", json(sync::upload));
            https.createContext("/change", json(sync::change));
            https.createContext("/download", json(sync::download));
            https.start();
            server = https;
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the sync stand-in", e);
        }
    }

    /**
     * Stops the server started by this class (and drops what it kept).
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(RUNNING);
        }
    }

    private JSONObject login(JSONObject request) throws JSONException {
        String name = request.optString("name");
        sessions.put(request.optString("token"), name);
        JSONObject data = new JSONObject();
        data.put("name", name);
        data.put("email", name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "-")
                + "@sync.example");
        return new JSONObject().put("status", true).put("data", data);
    }

    private JSONObject logout(JSONObject request) throws JSONException {
        sessions.remove(request.optString("token"));
        return new JSONObject().put("status", true);
    }

    private JSONObject upload(JSONObject request) throws JSONException {
        uploads.put(key(request), request.getString("data"));
        return new JSONObject().put("status", true);
    }

    private JSONObject change(JSONObject request) throws JSONException {
        String kept = uploads.get(key(request));
        long change = kept == null ? 0 : new JSONObject(kept).getLong("change");
        return new JSONObject().put("change", change);
    }

    private JSONObject download(JSONObject request) throws JSONException {
        String kept = uploads.get(key(request));
        return new JSONObject().put("data", kept == null ? EMPTY_BACKUP : kept);
    }

    private static String key(JSONObject request) {
        return request.optString("token") + "\n" + request.optString("app");
    }

    private interface Route {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    /**
     * Reads the posted JSON object, answers with route's JSON; a body that is not a JSON object
     * of the expected shape gets 400.
     */
    private static HttpHandler json(Route route) {
        return exchange -> {
            try {
                JSONObject answer = route.answer(new JSONObject(StubHttps.readBody(exchange)));
                StubHttps.send(exchange, 200, "application/json; charset=utf-8",
                        answer.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                StubHttps.send(exchange, 400, "text/plain; charset=utf-8",
                        String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            }
        };
    }
}
