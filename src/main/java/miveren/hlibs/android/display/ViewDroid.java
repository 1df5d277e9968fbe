package miveren.hlibs.android.display;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * View helpers.
 */
public class ViewDroid {
    /**
     * A drawable resource sized sizeDp by sizeDp, with its bounds set for setCompoundDrawables.
     */
    public static Drawable getDraw(int res, int sizeDp, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        // Rounded to whole pixels. For example, 24 dp at density 2.75 gives 66 px.
        int px = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, px, px);
        return drawable;
    }
}
