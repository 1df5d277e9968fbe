/*
 * Binds the activity_grand_perrmison layout, whose root is itself a DrawerLayout. There are no
 * child lookups, so the root and drawerLayout fields refer to the same object.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import miveren.hnote.R;

public final class ActivityGrandPerrmisonBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  private ActivityGrandPerrmisonBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrandPerrmisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrandPerrmisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_grand_perrmison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrandPerrmisonBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would reject a null root, so this check throws with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The drawer is the root itself, so it is cast rather than searched for; a root of any other
    // type throws ClassCastException.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    return new ActivityGrandPerrmisonBinding((DrawerLayout) rootView, drawerLayout);
  }
}
