package miveren.hlibs.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File download over HTTP on a worker thread, with progress reports and cancellation through
 * iscancel_getfile.
 */
public class Net {
    /**
     * Set to true to stop the running download; getFileS sets it back to false when it starts.
     */
    public static boolean iscancel_getfile = false;

    /**
     * With no known length, progress is reported every 65,536 bytes instead of on every read.
     */
    private static final long UNKNOWN_STEP = 64 * 1024;

    /**
     * Downloads url into the file at path. onProgress gets (percent, total size, true) while the
     * size is known, or (0, bytes so far, false) when the server sends no length, and always ends
     * with (100, size, true). A cancel deletes the partial file without calling onFail; any error
     * deletes it and calls onFail.
     */
    public static void getFileS(final String url, final String path,
                                final A2<Integer, Long, Boolean> onProgress,
                                final Runnable onFail) {
        // The flag is static and reset here, so a cancel set before this call is lost, and one
        // cancel stops whichever download is running.
        iscancel_getfile = false;
        // onProgress and onFail are called on this worker thread, not on the UI thread.
        new Thread(() -> {
            File file = new File(path);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                // Any status outside 2xx is treated as a failure: the file is deleted and onFail
                // is called.
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code);
                }
                long total = -1;
                String length = connection.getHeaderField("Content-Length");
                if (length != null) {
                    try {
                        total = Long.parseLong(length.trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                // A missing, unparsable or zero length counts as unknown.
                boolean known = total > 0;
                onProgress.a(0, known ? total : 0L, known);
                long done = 0;
                int lastPercent = 0;
                long lastReport = 0;
                boolean cancelled = false;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // The flag is checked after each read but before the write, so the chunk
                        // just read is dropped.
                        if (iscancel_getfile) {
                            cancelled = true;
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (known) {
                            // Capped at 99 so that 100 comes only after the stream ends. For
                            // example, 5,000 of 20,000 bytes gives 25. A report is sent only when
                            // the percent changes.
                            int percent = (int) Math.min(99, done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                onProgress.a(percent, total, true);
                            }
                        } else if (done - lastReport >= UNKNOWN_STEP) {
                            lastReport = done;
                            onProgress.a(0, done, false);
                        }
                    }
                }
                // Also catches a cancel set after the last read, which the loop never saw.
                if (cancelled || iscancel_getfile) {
                    file.delete();
                    return;
                }
                // With a known length, the final report gives the header's size, not the byte
                // count actually received.
                onProgress.a(100, known ? total : done, true);
            } catch (Exception e) {
                file.delete();
                onFail.run();
            } finally {
                // Runs on success, cancel and failure alike.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
