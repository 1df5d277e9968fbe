/*
 * Binds the views of the sync settings layout by id. inflate builds activity_sync_settings and
 * passes the root to bind. bind looks up the backup, password, logout and restore buttons, the
 * main LinearLayout, the progress bar, the sync switch, the email and name texts and the toolbar,
 * one after another. The first id that is missing stops binding and is reported by name, so a
 * returned binding has every field set. layoutMain is the root itself rather than a lookup, so it
 * and getRoot return the same view.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import miveren.hnote.R;

public final class ActivitySyncSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnBackup;

  @NonNull
  public final Button btnEncryptPassword;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final CoordinatorLayout layoutMain;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwitchCompat swichToggleSync;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textName;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivitySyncSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnBackup, @NonNull Button btnEncryptPassword, @NonNull Button btnLogout,
      @NonNull Button btnRestore, @NonNull CoordinatorLayout layoutMain,
      @NonNull LinearLayout mainLayout, @NonNull ProgressBar progressBar,
      @NonNull SwitchCompat swichToggleSync, @NonNull TextView textEmail,
      @NonNull TextView textName, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnBackup = btnBackup;
    this.btnEncryptPassword = btnEncryptPassword;
    this.btnLogout = btnLogout;
    this.btnRestore = btnRestore;
    this.layoutMain = layoutMain;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.swichToggleSync = swichToggleSync;
    this.textEmail = textEmail;
    this.textName = textName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand only when asked, so the view
    // passed to bind is the layout root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sync_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each one sets id first, so the id left after a break names
    // the first view that was not found.
    missingId: {
      id = R.id.btnBackup;
      Button btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.btnEncryptPassword;
      Button btnEncryptPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnEncryptPassword == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      // No lookup is done here because layoutMain is the root view, cast the same way as in the
      // constructor call below. The root therefore has to be a CoordinatorLayout, or the cast
      // throws ClassCastException.
      CoordinatorLayout layoutMain = (CoordinatorLayout) rootView;

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swichToggleSync;
      SwitchCompat swichToggleSync = ViewBindings.findChildViewById(rootView, id);
      if (swichToggleSync == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as layoutMain.
      return new ActivitySyncSettingsBinding((CoordinatorLayout) rootView, btnBackup,
          btnEncryptPassword, btnLogout, btnRestore, layoutMain, mainLayout, progressBar,
          swichToggleSync, textEmail, textName, toolbar);
    }
    // getResourceName gives the package:type/name form of the missing id, for example so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
