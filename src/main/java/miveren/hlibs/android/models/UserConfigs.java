package miveren.hlibs.android.models;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's settings as one JSON object, kept as text in the "hlibs_user_configs" shared
 * preferences. getConfig hands out one cached object; changes made to it are stored by
 * saveConfig.
 */
public class UserConfigs extends JSONObject {
    private static final String PREFS_NAME = "hlibs_user_configs";
    private static final String KEY_CONFIG = "config";

    private static UserConfigs config;
    /**
     * The application the cached object was loaded for; another application (a new process or
     * a new test) loads it again from its own storage.
     */
    private static Context loadedFor;

    public UserConfigs() {
        super();
    }

    public UserConfigs(String json) throws JSONException {
        super(json);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The cached config, loaded on the first call. With a null context it returns the object
     * already loaded, or a new empty one when nothing was loaded yet.
     */
    public static UserConfigs getConfig(Context context) {
        if (context == null) {
            if (config == null) {
                // This empty object becomes the cache. A later getConfig(context) still reloads
                // from storage, because loadedFor is null.
                config = new UserConfigs();
            }
            return config;
        }
        // Keyed on the application context, so every activity of one application shares a single
        // cached object.
        Context app = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (config == null || loadedFor != app) {
            // "{}" is used when nothing is stored. Stored text that does not parse also gives an
            // empty object.
            String text = prefs(app).getString(KEY_CONFIG, "{}");
            try {
                config = new UserConfigs(text);
            } catch (JSONException e) {
                config = new UserConfigs();
            }
            loadedFor = app;
        }
        return config;
    }

    /**
     * Stores the cached object returned by getConfig.
     */
    public static void saveConfig(Context context) {
        // Only changes made on the object that getConfig(context) returns here are written.
        UserConfigs current = getConfig(context);
        prefs(context).edit().putString(KEY_CONFIG, current.toString()).apply();
    }
}
