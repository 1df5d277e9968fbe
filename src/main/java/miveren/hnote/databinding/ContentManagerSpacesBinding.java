/*
 * Binds the content_manager_spaces layout, a LinearLayout root with three Buttons: btnExport,
 * btnImport and btnbackup. inflate builds the view detached, optionally adds it to the parent, and
 * passes it to bind. bind finds the buttons in a fixed order and builds the binding only when all
 * three exist.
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

public final class ContentManagerSpacesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExport;

  @NonNull
  public final Button btnImport;

  @NonNull
  public final Button btnbackup;

  private ContentManagerSpacesBinding(@NonNull LinearLayout rootView, @NonNull Button btnExport,
      @NonNull Button btnImport, @NonNull Button btnbackup) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.btnImport = btnImport;
    this.btnbackup = btnbackup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentManagerSpacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentManagerSpacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_manager_spaces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentManagerSpacesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnExport, btnImport, btnbackup, and id is updated before each. Example: if
    // btnImport and btnbackup are both absent, the break happens at btnImport and only its name is
    // reported.
    missingId: {
      id = R.id.btnExport;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnImport;
      Button btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btnbackup;
      Button btnbackup = ViewBindings.findChildViewById(rootView, id);
      if (btnbackup == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type throws
      // ClassCastException here, even after all three lookups succeeded.
      return new ContentManagerSpacesBinding((LinearLayout) rootView, btnExport, btnImport,
          btnbackup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
