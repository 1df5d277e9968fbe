// Stands in for the update server https://updates.example/apps that miveren.hlibs's GetUpdate
// (and Net.getFileS) read: manifest, apk, F-Droid index answer and F-Droid repo files. Listens on
// 127.0.0.3:443 (see stubs/hosts).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves the files of a folder that the caller fills, with Content-Length:
 * <ul>
 * <li>GET /apps/PATH answers the file FOLDER/PATH, e.g. /apps/PACKAGE/apk/manifest.json,
 * /apps/PACKAGE/apk/SRC (the apk the manifest names) and /apps/fdroid/repo/APK;</li>
 * <li>GET /apps/?PACKAGE (the index question) answers the file FOLDER/index/PACKAGE.json.</li>
 * </ul>
 * A missing file gets 404.
 */
public final class UpdateServer {
    static final String HOST = "127.0.0.3";
    /** Set while a server runs in this JVM, so a start from another Robolectric sandbox skips. */
    private static final String RUNNING = "stubs.updates.running";
    /** The served folder; a system property so that every Robolectric sandbox sees the same. */
    private static final String FOLDER = "stubs.updates.folder";

    private static HttpsServer server;

    private UpdateServer() {
    }

    /**
     * Serves folder from now on, starting the server unless one already runs in this JVM.
     */
    public static synchronized void start(File folder) {
        System.setProperty(FOLDER, folder.getAbsolutePath());
        if (server != null || System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            HttpsServer https = StubHttps.create(HOST);
            https.createContext("/apps/", UpdateServer::serve);
            https.start();
            server = https;
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the update stand-in", e);
        }
    }

    /**
     * Stops the server started by this class.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(RUNNING);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        File folder = new File(System.getProperty(FOLDER));
        String path = exchange.getRequestURI().getPath().substring("/apps/".length());
        String query = exchange.getRequestURI().getRawQuery();
        File file = path.isEmpty() && query != null
                ? new File(new File(folder, "index"), query + ".json")
                : new File(folder, path);
        if (!file.isFile()) {
            StubHttps.send(exchange, 404, "text/plain; charset=utf-8",
                    ("Not found: " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        try (InputStream in = Files.newInputStream(file.toPath());
             OutputStream out = exchange.getResponseBody()) {
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
