/*
 * Binds the content_pre_grandperrmison layout, a LinearLayout root that doubles as pnPreLogin,
 * with a TextView and the EditText txtpassword inside it. Views are inflated detached and attached
 * only on request, and bind checks each child before the constructor runs.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import miveren.hnote.R;

public final class ContentPreGrandperrmisonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: it is the root view, so it and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout pnPreLogin;

  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText txtpassword;

  private ContentPreGrandperrmisonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pnPreLogin, @NonNull TextView textView,
      @NonNull EditText txtpassword) {
    this.rootView = rootView;
    this.pnPreLogin = pnPreLogin;
    this.textView = textView;
    this.txtpassword = txtpassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPreGrandperrmisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPreGrandperrmisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_pre_grandperrmison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPreGrandperrmisonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken before any lookup and without an id because it is the root itself; this cast throws
      // ClassCastException for a non-LinearLayout root before id is ever set.
      LinearLayout pnPreLogin = (LinearLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // txtpassword is checked after textView, so if both are absent the exception names textView.
      id = R.id.txtpassword;
      EditText txtpassword = ViewBindings.findChildViewById(rootView, id);
      if (txtpassword == null) {
        break missingId;
      }

      return new ContentPreGrandperrmisonBinding((LinearLayout) rootView, pnPreLogin, textView,
          txtpassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
