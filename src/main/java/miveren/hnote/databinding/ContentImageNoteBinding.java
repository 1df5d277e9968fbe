/*
 * Binds the content_image_note layout, a RelativeLayout root holding one ZoomableImageView, so
 * callers get the image view without their own lookup. Both inflate overloads inflate detached and
 * end in bind, which checks that the image view exists before building the binding.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hlibs.android.display.ZoomableImageView;
import miveren.hnote.R;

public final class ContentImageNoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZoomableImageView imgView;

  private ContentImageNoteBinding(@NonNull RelativeLayout rootView,
      @NonNull ZoomableImageView imgView) {
    this.rootView = rootView;
    this.imgView = imgView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentImageNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentImageNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached here; parent only shapes layout params, and attaching is left to
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_image_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentImageNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgView;
      // If no child carries imgView, the break skips the constructor and the id is turned into its
      // resource name for the thrown exception.
      ZoomableImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      return new ContentImageNoteBinding((RelativeLayout) rootView, imgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
