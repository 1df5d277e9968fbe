/*
 * Binds the views of the settings layout by id. inflate builds the view tree from
 * activity_settings and hands it to bind. bind finds the icon button, the compact-menu switch and
 * the toolbar, then wraps them together with the root. A missing id stops binding with an
 * exception that names it, so a constructed binding has every field set.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import miveren.hnote.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSelectIcon;

  @NonNull
  public final SwitchCompat switchCompactMenu;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonSelectIcon, @NonNull SwitchCompat switchCompactMenu,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonSelectIcon = buttonSelectIcon;
    this.switchCompactMenu = switchCompactMenu;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so root is the layout itself.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before testing the result, so a break leaves id naming the first
    // view that was not found.
    missingId: {
      id = R.id.button_select_icon;
      Button buttonSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectIcon == null) {
        break missingId;
      }

      id = R.id.switch_compact_menu;
      SwitchCompat switchCompactMenu = ViewBindings.findChildViewById(rootView, id);
      if (switchCompactMenu == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root view must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, buttonSelectIcon,
          switchCompactMenu, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
