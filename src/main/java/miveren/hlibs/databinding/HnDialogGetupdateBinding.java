/*
 * Binds the hn_dialog_getupdate layout to typed fields: three Buttons, a ProgressBar, a TextView
 * and an AppCompatTextView under a LinearLayout root. Callers get an instance either from inflate,
 * which builds the view tree and then delegates to bind, or from bind on an existing view. bind
 * checks the six ids in field order and fails on the first that is not found, throwing
 * NullPointerException with that resource's name. The binding only holds references; it adds no
 * listeners and sets no state on the views.
 */
package miveren.hlibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hlibs.R;

public final class HnDialogGetupdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSkipt;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textReleaseNote;

  /**
   * Typed as AppCompatTextView, so the view found at this id must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView txtSize;

  private HnDialogGetupdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSkipt, @NonNull Button btnUpdate, @NonNull ProgressBar progressBar,
      @NonNull TextView textReleaseNote, @NonNull AppCompatTextView txtSize) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSkipt = btnSkipt;
    this.btnUpdate = btnUpdate;
    this.progressBar = progressBar;
    this.textReleaseNote = textReleaseNote;
    this.txtSize = txtSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HnDialogGetupdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HnDialogGetupdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached in every case and adds the root by hand only when asked; attachToParent
    // set to true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.hn_dialog_getupdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HnDialogGetupdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break out of this block leaves id naming the view that
    // was not found, which the exception message below reports.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSkipt;
      Button btnSkipt = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipt == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textReleaseNote;
      TextView textReleaseNote = ViewBindings.findChildViewById(rootView, id);
      if (textReleaseNote == null) {
        break missingId;
      }

      id = R.id.txtSize;
      // Last required view; reaching the return below means all six lookups succeeded.
      AppCompatTextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
      return new HnDialogGetupdateBinding((LinearLayout) rootView, btnCancel, btnSkipt, btnUpdate,
          progressBar, textReleaseNote, txtSize);
    }
    // Turns the numeric id into its package:type/name string so the exception names the view that
    // is not in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
