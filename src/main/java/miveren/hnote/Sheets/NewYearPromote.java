/*
 * Inflates the promotion layout through its binding in the constructor and sets it as the sheet
 * content, so the caller only has to call show().
 */
package miveren.hnote.Sheets;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import miveren.hnote.databinding.SheetNewYearPromoteBinding;

/**
 * Bottom sheet showing the new year promotion (layout sheet_new_year_promote).
 */
public class NewYearPromote extends BottomSheetDialog {
    public NewYearPromote(Context context) {
        super(context);
        setContentView(SheetNewYearPromoteBinding.inflate(getLayoutInflater()).getRoot());
    }
}
