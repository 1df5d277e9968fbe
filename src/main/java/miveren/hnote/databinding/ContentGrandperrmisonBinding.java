/*
 * Wraps the content_grandperrmison layout, a LinearLayout root holding two buttons, two switches,
 * an icon and a label, and keeps a final reference to each. Both inflate overloads inflate the
 * view detached, attach it only on request, and pass it to bind. bind looks up each required child
 * and calls the private constructor only once every one is found, so a returned binding never
 * holds an absent view.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hnote.R;

public final class ContentGrandperrmisonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAllow;

  @NonNull
  public final AppCompatButton btnShowList;

  @NonNull
  public final SwitchCompat chbEdit;

  @NonNull
  public final SwitchCompat chbView;

  @NonNull
  public final ImageView imageIcon;

  /**
   * Same object as the root view; bind takes it by casting rootView, not by a lookup.
   */
  @NonNull
  public final LinearLayout pnGrand;

  @NonNull
  public final AppCompatTextView txtAppLabel;

  private ContentGrandperrmisonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAllow, @NonNull AppCompatButton btnShowList,
      @NonNull SwitchCompat chbEdit, @NonNull SwitchCompat chbView, @NonNull ImageView imageIcon,
      @NonNull LinearLayout pnGrand, @NonNull AppCompatTextView txtAppLabel) {
    this.rootView = rootView;
    this.btnAllow = btnAllow;
    this.btnShowList = btnShowList;
    this.chbEdit = chbEdit;
    this.chbView = chbView;
    this.imageIcon = imageIcon;
    this.pnGrand = pnGrand;
    this.txtAppLabel = txtAppLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentGrandperrmisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentGrandperrmisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the view
    // detached so that only the explicit addView below attaches it.
    View root = inflater.inflate(R.layout.content_grandperrmison, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentGrandperrmisonBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so on a break the variable id names exactly the
    // view that was absent; views are checked in field order and the first missing one ends the
    // search.
    missingId: {
      id = R.id.btnAllow;
      AppCompatButton btnAllow = ViewBindings.findChildViewById(rootView, id);
      if (btnAllow == null) {
        break missingId;
      }

      id = R.id.btnShowList;
      AppCompatButton btnShowList = ViewBindings.findChildViewById(rootView, id);
      if (btnShowList == null) {
        break missingId;
      }

      id = R.id.chbEdit;
      SwitchCompat chbEdit = ViewBindings.findChildViewById(rootView, id);
      if (chbEdit == null) {
        break missingId;
      }

      id = R.id.chbView;
      SwitchCompat chbView = ViewBindings.findChildViewById(rootView, id);
      if (chbView == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // The root itself stands for pnGrand, so this cast fails with ClassCastException if rootView
      // is not a LinearLayout.
      LinearLayout pnGrand = (LinearLayout) rootView;

      id = R.id.txtAppLabel;
      AppCompatTextView txtAppLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtAppLabel == null) {
        break missingId;
      }

      return new ContentGrandperrmisonBinding((LinearLayout) rootView, btnAllow, btnShowList,
          chbEdit, chbView, imageIcon, pnGrand, txtAppLabel);
    }
    // Reached only through a break; the resource name of the failing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
