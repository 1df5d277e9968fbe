package miveren.hlibs.android.helper;

import java.util.Locale;

/**
 * Storage size text.
 */
public class Storages {
    private static final String[] UNITS = {"KB", "MB", "GB"};

    /**
     * Bytes as "512 B", "1.5 KB", "1.5 MB" or "1.5 GB", one decimal with a dot.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // For example, 1536 bytes gives "1.5 KB".
        double value = size / 1024.0;
        int unit = 0;
        // Stops at GB, so 5 TB shows as "5120.0 GB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot in every locale.
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}
