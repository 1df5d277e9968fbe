package miveren.hlibs.android.inet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands an e-mail to the user's mail app.
 */
public class Emails {
    /**
     * Opens a chooser titled chooserTitle over the mail apps, with the addresses, subject and body
     * filled in.
     */
    public static void sendMail(String[] to, String subject, String body, String chooserTitle,
                                Context context) {
        // ACTION_SENDTO with a bare "mailto:" limits the choice to mail apps. The recipients come
        // from EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
