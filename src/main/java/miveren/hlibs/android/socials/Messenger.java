package miveren.hlibs.android.socials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens chats in messenger apps.
 */
public class Messenger {
    /**
     * Views https://t.me/id, which the Telegram app or a browser opens.
     */
    public static void startTelegramID(Context context, String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/" + id));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
