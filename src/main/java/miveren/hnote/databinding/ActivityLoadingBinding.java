/*
 * Gives typed access to the views of the activity_loading layout: a LinearLayout root holding
 * three buttons, a quick-note panel, a text view and a password edit text. inflate builds the tree
 * without attaching, adds it to a parent on request, then calls bind. bind looks up the six
 * children in a fixed order and throws on the first one it cannot find, so every field of a
 * returned binding is non-null.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hnote.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAddImage;

  @NonNull
  public final AppCompatButton btnAddNote;

  @NonNull
  public final AppCompatButton btnAddVoice;

  @NonNull
  public final LinearLayout pnQuickNote;

  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText txtpassword;

  private ActivityLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAddImage, @NonNull AppCompatButton btnAddNote,
      @NonNull AppCompatButton btnAddVoice, @NonNull LinearLayout pnQuickNote,
      @NonNull TextView textView, @NonNull EditText txtpassword) {
    this.rootView = rootView;
    this.btnAddImage = btnAddImage;
    this.btnAddNote = btnAddNote;
    this.btnAddVoice = btnAddVoice;
    this.pnQuickNote = pnQuickNote;
    this.textView = textView;
    this.txtpassword = txtpassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes that depend on a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is this layout's own root; attachToParent true with
    // a null parent fails when addView is called.
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error message below names the view that was not found.
    int id;
    // If both btnAddNote and txtpassword were absent, only btnAddNote is reported, because the
    // lookups stop at the first failure.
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

      id = R.id.pnQuickNote;
      LinearLayout pnQuickNote = ViewBindings.findChildViewById(rootView, id);
      if (pnQuickNote == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txtpassword;
      EditText txtpassword = ViewBindings.findChildViewById(rootView, id);
      if (txtpassword == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a LinearLayout for the cast
      // to pass.
      return new ActivityLoadingBinding((LinearLayout) rootView, btnAddImage, btnAddNote,
          btnAddVoice, pnQuickNote, textView, txtpassword);
    }
    // Converts the id to its package:id/name resource name so the exception text identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
