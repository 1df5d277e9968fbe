/*
 * Binds the dialog_voice_note layout, a LinearLayout root holding a single Button btnStop. Both
 * inflate overloads funnel into bind, which confirms btnStop exists before building the binding.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hnote.R;

public final class DialogVoiceNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStop;

  private DialogVoiceNoteBinding(@NonNull LinearLayout rootView, @NonNull Button btnStop) {
    this.rootView = rootView;
    this.btnStop = btnStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater never attaches; only addView below does, and only when
    // attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_voice_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnStop;
      // A null lookup breaks out of the block; the id already set is resolved to its resource name
      // and thrown in a NullPointerException, so a binding with a null btnStop is never returned.
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      return new DialogVoiceNoteBinding((LinearLayout) rootView, btnStop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
