package miveren.hlibs.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Where the app keeps its data: the storage index (0 = internal storage) and the SD path picked
 * in StoragePicker, both kept in the "hlibs_storage" shared preferences.
 */
public class StorageHelper {
    private static final String PREFS_NAME = "hlibs_storage";
    private static final String KEY_PATH_INDEX = "path_index";
    private static final String KEY_DEFAULT_SD_PATH = "default_sd_path";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 means internal storage, the default.
     */
    public static int getPathIndex(Context context) {
        // ShareStorage.getDbPath reads an index n above 0 as the n-th external files folder.
        return prefs(context).getInt(KEY_PATH_INDEX, 0);
    }

    /**
     * The path picked in StoragePicker, or "" when none was picked.
     */
    public static String getDefaultSDPath(Context context) {
        return prefs(context).getString(KEY_DEFAULT_SD_PATH, "");
    }

    /**
     * Stores the path StoragePicker picked; getDefaultSDPath returns it from then on.
     */
    public static void setDefaultSDPath(Context context, String path) {
        // apply writes in the background, but getDefaultSDPath sees the new value from memory
        // right away.
        prefs(context).edit().putString(KEY_DEFAULT_SD_PATH, path).apply();
    }

    /**
     * The first external files folder of the app, ending in "/", or "" when there is none.
     */
    public static String getFirstSDPath(Context context) {
        // Entries are null for storage that is not mounted. The first non-null entry is returned.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir != null) {
                    return dir.getPath() + "/";
                }
            }
        }
        return "";
    }
}
