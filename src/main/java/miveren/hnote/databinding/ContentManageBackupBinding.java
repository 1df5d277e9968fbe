/*
 * Binds the content_manage_backup layout: a LinearLayout root and the RecyclerView rvListBackup
 * inside it. The one-argument inflate passes a null parent and no attaching, and every route ends
 * in bind, which either returns a complete binding or throws.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hnote.R;

public final class ContentManageBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvListBackup;

  private ContentManageBackupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvListBackup) {
    this.rootView = rootView;
    this.rvListBackup = rvListBackup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentManageBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentManageBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only matters through addView below; with true and a null parent that call
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.content_manage_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentManageBackupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvListBackup;
      // A null result means the layout has no rvListBackup child; the break leads to an exception
      // naming that id rather than a binding with a null field.
      RecyclerView rvListBackup = ViewBindings.findChildViewById(rootView, id);
      if (rvListBackup == null) {
        break missingId;
      }

      return new ContentManageBackupBinding((LinearLayout) rootView, rvListBackup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
