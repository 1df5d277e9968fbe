/*
 * Bottom sheet with the same layout and quick-note buttons as FingerPrinter but no fingerprint
 * scan: nothing in this class sets success, so it stays false, and the fingerprint image and help
 * text are looked up but left as the layout defines them.
 */
package miveren.hnote.Prefrences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import miveren.hnote.Activity.AddNote;
import miveren.hnote.Activity.PictureNote;
import miveren.hnote.Activity.VoiceNote;
import miveren.hnote.R;

public class SFingerPrinter extends BottomSheetDialog {
    private TextView txtHelptext;
    private ImageView imgFingerPrint;
    public boolean success = false;
    /**
     * showwidget false hides the quick-note panel; this two-argument form is the only one that can
     * show it.
     */
    public SFingerPrinter(@NonNull final Context context,boolean showwidget) {
        super(context);
        this.setContentView(R.layout.sheet_fingerprinter);
        if(!showwidget){
            findViewById(R.id.pnQuickNote).setVisibility(View.GONE);
        }
        // Each button opens its screen in a new task, dismisses the sheet and finishes the host,
        // so context must be an Activity or the click throws ClassCastException.
        findViewById(R.id.btnAddNote).setOnClickListener(v->{
            Intent intent = new Intent(context, AddNote.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dismiss();
            ((Activity)context).finish();
        });
        findViewById(R.id.btnAddVoice).setOnClickListener(v->{
            Intent intent = new Intent(context, VoiceNote.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dismiss();
            ((Activity)context).finish();
        });
        findViewById(R.id.btnAddImage).setOnClickListener(v->{
            Intent intent = new Intent(context, PictureNote.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dismiss();
            ((Activity)context).finish();
        });
        this.imgFingerPrint = findViewById(R.id.imgFingerPrint);
        this.txtHelptext = findViewById(R.id.txtHelptext);
    }
    public SFingerPrinter(@NonNull final Context context) {
        this(context,false);
    }
}
