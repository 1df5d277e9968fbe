/*
 * Binds the dialog_language_selector layout. inflate creates the view tree, and bind looks up four
 * required Buttons under its LinearLayout root and returns them as public fields. Lookup stops at
 * the first id that is not found and throws NullPointerException with that resource's name. A
 * layout missing any of these ids therefore cannot be bound.
 */
package miveren.hlibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hlibs.R;

public final class DialogLanguageSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSetAuto;

  @NonNull
  public final Button buttonSetEn;

  @NonNull
  public final Button buttonSetVi;

  @NonNull
  public final Button buttonSystemLangSet;

  private DialogLanguageSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSetAuto, @NonNull Button buttonSetEn, @NonNull Button buttonSetVi,
      @NonNull Button buttonSystemLangSet) {
    this.rootView = rootView;
    this.buttonSetAuto = buttonSetAuto;
    this.buttonSetEn = buttonSetEn;
    this.buttonSetVi = buttonSetVi;
    this.buttonSystemLangSet = buttonSystemLangSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards only when asked; attachToParent set
    // to true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_language_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores id first, so after a break out of this block id holds the id that was not
    // found.
    missingId: {
      id = R.id.button_set_auto;
      Button buttonSetAuto = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetAuto == null) {
        break missingId;
      }

      id = R.id.button_set_en;
      Button buttonSetEn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetEn == null) {
        break missingId;
      }

      id = R.id.button_set_vi;
      Button buttonSetVi = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetVi == null) {
        break missingId;
      }

      id = R.id.button_system_lang_set;
      Button buttonSystemLangSet = ViewBindings.findChildViewById(rootView, id);
      if (buttonSystemLangSet == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogLanguageSelectorBinding((LinearLayout) rootView, buttonSetAuto, buttonSetEn,
          buttonSetVi, buttonSystemLangSet);
    }
    // getResourceName gives the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
