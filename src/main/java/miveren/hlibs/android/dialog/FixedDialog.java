package miveren.hlibs.android.dialog;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity shown as a dialog window (the manifest gives it a dialog theme) that spans the screen
 * width.
 */
public class FixedDialog extends AppCompatActivity {
    /**
     * The width is set after onCreate: a floating window resets its layout to wrap_content when
     * setContentView installs the decor.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Height stays wrap_content, so the dialog is only as tall as its content while it spans
        // the full width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
