package miveren.hlibs.android.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Small ready-made dialogs.
 */
public class InputDialog {
    /**
     * Yes/no dialog with the message; onYes runs only on yes.
     */
    public static void Confirm(Context context, String message, Runnable onYes) {
        // show does not block. The method returns before the user answers, and "no" only dismisses
        // the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> onYes.run())
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
