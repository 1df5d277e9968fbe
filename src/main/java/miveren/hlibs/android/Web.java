package miveren.hlibs.android;

import miveren.hlibs.java.A;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Plain HTTP calls through HttpURLConnection: a blocking JSON POST and a GET on a worker thread.
 */
public class Web {
    /**
     * Both the request body and every response body are encoded and decoded as UTF-8.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Posts json as application/json and returns the response body. Blocks, so call it off the
     * main thread. Any failure (no connection, unknown host, a status outside 2xx) gives a JSON
     * object text with "status": false and a "message".
     */
    public String JSONSync(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Without doOutput, getOutputStream cannot be used, so no POST body could be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            // Closing the stream before getResponseCode makes sure the whole body is sent first.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(UTF8));
            }
            int code = connection.getResponseCode();
            // Only 2xx bodies are returned. A 404, for example, gives
            // {"status":false,"message":"HTTP 404"}.
            if (code < 200 || code >= 300) {
                return failure("HTTP " + code);
            }
            return read(connection.getInputStream());
        } catch (Exception e) {
            // getMessage may be null, and String.valueOf turns that into the text "null" instead
            // of throwing.
            return failure(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Fetches url on a worker thread and hands the body to callback on that thread; on any
     * failure the callback gets "".
     */
    public void GET(final String url, final A<String> callback) {
        // Each call starts its own thread, so several GETs can run at once and finish in any
        // order.
        new Thread(() -> {
            String body = "";
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    body = read(connection.getInputStream());
                }
            } catch (Exception ignored) {
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // This line is reached on every path after the connection closes. body stays "" unless
            // a 2xx response was read to the end.
            callback.a(body);
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when a read fails partway.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF8);
        }
    }

    /**
     * The keys are constant and non-null, so put does not throw here. The catch only satisfies the
     * checked exception.
     */
    private static String failure(String message) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", false);
            jo.put("message", message);
        } catch (JSONException ignored) {
        }
        return jo.toString();
    }
}
