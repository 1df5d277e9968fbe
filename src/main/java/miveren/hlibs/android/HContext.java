package miveren.hlibs.android;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Context helpers that work the same on old and new API levels.
 */
public class HContext {
    /**
     * Loads a drawable resource, vector drawables included.
     */
    public static Drawable DrawableCompat(Context context, int res) {
        // AppCompatResources also inflates vector drawables on API levels that have no native
        // vector support.
        return AppCompatResources.getDrawable(context, res);
    }
}
