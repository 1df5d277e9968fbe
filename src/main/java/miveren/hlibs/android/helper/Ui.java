package miveren.hlibs.android.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Main-thread helpers.
 */
public class Ui {
    /**
     * Posts runnable to the main thread, even when called from it.
     */
    public static void r(Runnable runnable) {
        // post always queues, so code after r() runs before runnable, even on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Shows a short toast; call it on the main thread.
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast from any thread by posting it to the main thread.
     */
    public static void showUiToast(Context context, String text) {
        r(() -> showToast(context, text));
    }
}
