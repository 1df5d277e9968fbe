package miveren.hlibs.java;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static org.json helpers that never throw JSONException: a missing key gives 0 or "", and text
 * that does not parse gives an empty object or array.
 */
public class JSON {
    public static int getInt(JSONObject jo, String key) {
        // A numeric string such as "7" still reads 7. Any other non-number gives 0.
        return jo.optInt(key, 0);
    }

    public static long getLong(JSONObject jo, String key) {
        return jo.optLong(key, 0L);
    }

    /**
     * Numbers and booleans come back as their text, so a stored 1 reads "1".
     */
    public static String getString(JSONObject jo, String key) {
        return jo.optString(key, "");
    }

    public static JSONArray getJA(String text) {
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static JSONObject getJO(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static void put(JSONObject jo, String key, Object value) {
        try {
            // A value the object rejects, such as NaN, leaves jo unchanged and gives no error.
            jo.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Returns a new array without the objects the predicate matches; the given array is left as
     * it is, and elements that are not objects are kept.
     */
    public static JSONArray filterArray(JSONArray array, F<JSONObject, Boolean> match) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            // Only objects reach the predicate. A null result from the predicate throws when it is
            // unboxed.
            if (item instanceof JSONObject && match.a((JSONObject) item)) {
                continue;
            }
            // Kept elements stay in their original order.
            result.put(item);
        }
        return result;
    }

    /**
     * Only the elements that are objects are listed.
     */
    public static List<JSONObject> toList(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Non-objects are skipped, so list positions can differ from array indexes.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static JSONArray toJArray(List<JSONObject> list) {
        JSONArray array = new JSONArray();
        for (JSONObject item : list) {
            array.put(item);
        }
        return array;
    }

    /**
     * The first object the predicate matches, or null.
     */
    public static JSONObject getInArray(JSONArray array, F<JSONObject, Boolean> match) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && match.a(item)) {
                // This is the stored object itself, so changes to it show in the array.
                return item;
            }
        }
        return null;
    }
}
