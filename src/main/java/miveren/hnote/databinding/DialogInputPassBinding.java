/*
 * Binds the dialog_input_pass layout, a FrameLayout root around one AutoCompleteTextView named
 * input. inflate produces a detached view unless attachToParent asks for addView, and bind turns
 * an absent input into a NullPointerException carrying its resource name.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hnote.R;

public final class DialogInputPassBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * An AutoCompleteTextView, so it accepts typed text and can show suggestions when an adapter is
   * set on it.
   */
  @NonNull
  public final AutoCompleteTextView input;

  private DialogInputPassBinding(@NonNull FrameLayout rootView,
      @NonNull AutoCompleteTextView input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputPassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input;
      // The id is set before the lookup so that, if input is absent, the code after the block can
      // resolve its name for the message.
      AutoCompleteTextView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      return new DialogInputPassBinding((FrameLayout) rootView, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
