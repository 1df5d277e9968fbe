package miveren.hlibs.android.activity;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the app's screens; isEnableOneUI tells whether the device runs Samsung One UI.
 */
public class HActivity extends AppCompatActivity {
    /**
     * True only on Samsung One UI, whose Build.VERSION carries SEM_PLATFORM_INT.
     */
    public static boolean isEnableOneUI = checkOneUI();

    public static boolean isEnableOneUI() {
        return isEnableOneUI;
    }

    /**
     * The manufacturer is checked first, so reflection only runs on Samsung devices. Only the
     * field's presence matters; its value is never read.
     */
    private static boolean checkOneUI() {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        try {
            Build.VERSION.class.getDeclaredField("SEM_PLATFORM_INT");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
