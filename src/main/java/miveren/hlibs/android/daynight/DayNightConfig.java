package miveren.hlibs.android.daynight;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import miveren.hlibs.android.models.UserConfigs;
import miveren.hlibs.java.JSON;

/**
 * The chosen day or night mode, kept under "daynight" in UserConfigs: 1 is day and 2 is night,
 * the values of AppCompatDelegate.MODE_NIGHT_NO and MODE_NIGHT_YES.
 */
public class DayNightConfig {
    private static final String KEY_MODE = "daynight";

    /**
     * Stores mode and applies it at once.
     */
    public static void setMode(int mode, Context context) {
        UserConfigs config = UserConfigs.getConfig(context);
        // This changes the cached object in memory. saveConfig on the next line writes it to
        // storage.
        JSON.put(config, KEY_MODE, mode);
        UserConfigs.saveConfig(context);
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    /**
     * Applies the stored mode and returns it, or returns 0 and changes nothing when none is
     * stored. Reads the UserConfigs object already loaded by UserConfigs.getConfig.
     */
    public static int getConfigMode() {
        // With a null context, the cached object is read. Before any getConfig(context) call it is
        // empty, and anything but 1 or 2 gives 0 with the mode left as it is.
        int mode = JSON.getInt(UserConfigs.getConfig(null), KEY_MODE);
        if (mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(mode);
            return mode;
        }
        return 0;
    }
}
