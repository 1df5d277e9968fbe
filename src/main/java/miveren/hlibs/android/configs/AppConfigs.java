package miveren.hlibs.android.configs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored app flags, kept in the "hlibs_app_configs" shared preferences.
 */
public class AppConfigs {
    private static final String PREFS_NAME = "hlibs_app_configs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * False when the flag was never stored.
     */
    public static boolean getBool(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBool(Context context, String key, boolean value) {
        // apply writes in the background. A getBool right after still sees the new value from
        // memory.
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
