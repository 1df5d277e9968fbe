/*
 * Binds the content_theme layout: a RelativeLayout root and the RecyclerView lstThemecolors inside
 * it. Callers inflate through either overload or bind an existing view; either way bind returns
 * only a binding whose list is present.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hnote.R;

public final class ContentThemeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView lstThemecolors;

  private ContentThemeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView lstThemecolors) {
    this.rootView = rootView;
    this.lstThemecolors = lstThemecolors;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but false for attaching; the addView below does
    // the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentThemeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lstThemecolors;
      RecyclerView lstThemecolors = ViewBindings.findChildViewById(rootView, id);
      if (lstThemecolors == null) {
        break missingId;
      }

      // Only reached when the list was found; a root other than RelativeLayout throws
      // ClassCastException at this cast.
      return new ContentThemeBinding((RelativeLayout) rootView, lstThemecolors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
