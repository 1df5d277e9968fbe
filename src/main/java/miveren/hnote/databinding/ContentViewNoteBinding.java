/*
 * Binds the content_view_note layout, a FrameLayout root holding the LinearLayout filterpanel and
 * the EditText lbNoteviewData. Both inflate overloads funnel into bind, and both children must
 * exist for bind to return a binding.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hnote.R;

public final class ContentViewNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout filterpanel;

  /**
   * Backed by the id lb_noteview_data; the field name and the id are spelled differently, so
   * search by the id when tracing it in layouts.
   */
  @NonNull
  public final EditText lbNoteviewData;

  private ContentViewNoteBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout filterpanel, @NonNull EditText lbNoteviewData) {
    this.rootView = rootView;
    this.filterpanel = filterpanel;
    this.lbNoteviewData = lbNoteviewData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentViewNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentViewNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_view_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentViewNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // filterpanel is looked up first; if it is absent the search ends before lbNoteviewData is
      // tried, so the message names filterpanel even when both are absent.
      id = R.id.filterpanel;
      LinearLayout filterpanel = ViewBindings.findChildViewById(rootView, id);
      if (filterpanel == null) {
        break missingId;
      }

      id = R.id.lb_noteview_data;
      EditText lbNoteviewData = ViewBindings.findChildViewById(rootView, id);
      if (lbNoteviewData == null) {
        break missingId;
      }

      // The root must be a FrameLayout; anything else throws ClassCastException here.
      return new ContentViewNoteBinding((FrameLayout) rootView, filterpanel, lbNoteviewData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
