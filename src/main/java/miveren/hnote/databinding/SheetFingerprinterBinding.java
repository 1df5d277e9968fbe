/*
 * Binds the sheet_fingerprinter layout to typed references for its root LinearLayout, three
 * buttons, an image, a quick-note panel and a help text. Callers either call inflate, which builds
 * the view and hands its root to bind, or pass an existing root straight to bind. bind looks up
 * every child by id and builds the binding only when all six are found. Otherwise it throws,
 * naming the first id it could not find. The fields are final, so a binding stays tied to the same
 * views for its whole life.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hnote.R;

public final class SheetFingerprinterBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind casts the view it is given to LinearLayout,
     * so a root of another type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnAddImage;

    @NonNull
    public final AppCompatButton btnAddNote;

    @NonNull
    public final AppCompatButton btnAddVoice;

    @NonNull
    public final ImageView imgFingerPrint;

    @NonNull
    public final LinearLayout pnQuickNote;

    @NonNull
    public final TextView txtHelptext;

    private SheetFingerprinterBinding(@NonNull LinearLayout rootView,
                                      @NonNull AppCompatButton btnAddImage,
                                      @NonNull AppCompatButton btnAddNote,
                                      @NonNull AppCompatButton btnAddVoice,
                                      @NonNull ImageView imgFingerPrint,
                                      @NonNull LinearLayout pnQuickNote,
                                      @NonNull TextView txtHelptext) {
        this.rootView = rootView;
        this.btnAddImage = btnAddImage;
        this.btnAddNote = btnAddNote;
        this.btnAddVoice = btnAddVoice;
        this.imgFingerPrint = imgFingerPrint;
        this.pnQuickNote = pnQuickNote;
        this.txtHelptext = txtHelptext;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SheetFingerprinterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is left unattached and the caller must add
        // getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SheetFingerprinterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The real parent is passed so its LayoutParams apply to the root, while attaching is done
        // separately by addView below; when attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.sheet_fingerprinter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SheetFingerprinterBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btnAddImage;
            AppCompatButton btnAddImage = ViewBindings.findChildViewById(rootView, id);
            if (btnAddImage == null) {
                break missingId;
            }

            id = R.id.btnAddNote;
            AppCompatButton btnAddNote = ViewBindings.findChildViewById(rootView, id);
            if (btnAddNote == null) {
                break missingId;
            }

            id = R.id.btnAddVoice;
            AppCompatButton btnAddVoice = ViewBindings.findChildViewById(rootView, id);
            if (btnAddVoice == null) {
                break missingId;
            }

            id = R.id.imgFingerPrint;
            ImageView imgFingerPrint = ViewBindings.findChildViewById(rootView, id);
            if (imgFingerPrint == null) {
                break missingId;
            }

            id = R.id.pnQuickNote;
            LinearLayout pnQuickNote = ViewBindings.findChildViewById(rootView, id);
            if (pnQuickNote == null) {
                break missingId;
            }

            id = R.id.txtHelptext;
            TextView txtHelptext = ViewBindings.findChildViewById(rootView, id);
            if (txtHelptext == null) {
                break missingId;
            }

            // Reached only when all six lookups returned a view.
            return new SheetFingerprinterBinding((LinearLayout) rootView, btnAddImage, btnAddNote,
                    btnAddVoice, imgFingerPrint, pnQuickNote, txtHelptext);
        }
        // getResourceName gives the full name in package:type/entry form, so the message
        // identifies the missing view rather than showing a raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
