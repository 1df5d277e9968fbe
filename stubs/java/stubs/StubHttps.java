// Stands in for the TLS front of the app's servers (sync.example, updates.example): the HTTPS
// listener that SyncServer and UpdateServer share, serving the self-signed certificate that
// stubs/make-cert.sh makes.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Creates HTTPS servers on port 443 of a loopback address with the key store named by the
 * system property stubs.keystore, or else keystore.p12 beside javax.net.ssl.trustStore.
 */
final class StubHttps {
    static final String PASSWORD = "changeit";

    private StubHttps() {
    }

    /**
     * A server bound to host:443 (not yet started). Conscrypt serves its TLS: the JDK's own
     * (SunJSSE) fails to start once Conscrypt is the first provider, as the app and Robolectric
     * make it.
     */
    static HttpsServer create(String host) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keyStoreFile())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        context.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(host, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-" + host);
            thread.setDaemon(true);
            return thread;
        }));
        return server;
    }

    private static File keyStoreFile() {
        String path = System.getProperty("stubs.keystore");
        if (path != null) {
            return new File(path);
        }
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore == null) {
            throw new IllegalStateException("Set stubs.keystore or javax.net.ssl.trustStore");
        }
        return new File(new File(trustStore).getAbsoluteFile().getParentFile(), "keystore.p12");
    }

    static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sends body with its Content-Length and closes the exchange.
     */
    static void send(HttpExchange exchange, int code, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
