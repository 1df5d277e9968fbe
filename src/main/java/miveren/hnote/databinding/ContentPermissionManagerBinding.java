/*
 * Binds the content_permission_manager layout, whose root is itself the RecyclerView rcvListApps,
 * so no child lookup is needed. Unlike the bindings that search children, bind only rejects a null
 * root and casts it.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import miveren.hnote.R;

public final class ContentPermissionManagerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the same object as rootView; getRoot() and rcvListApps return one instance.
   */
  @NonNull
  public final RecyclerView rcvListApps;

  private ContentPermissionManagerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rcvListApps) {
    this.rootView = rootView;
    this.rcvListApps = rcvListApps;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPermissionManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_permission_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPermissionManagerBinding bind(@NonNull View rootView) {
    // Explicit null check, since the cast below would let a null through and the binding would
    // then hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView rcvListApps = (RecyclerView) rootView;

    return new ContentPermissionManagerBinding((RecyclerView) rootView, rcvListApps);
  }
}
