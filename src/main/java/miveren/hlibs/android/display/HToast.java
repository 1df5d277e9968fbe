/*
 * Shows text in a short-duration toast from the given context.
 */
package miveren.hlibs.android.display;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast shortcut.
 */
public class HToast {
    public static void Make(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
