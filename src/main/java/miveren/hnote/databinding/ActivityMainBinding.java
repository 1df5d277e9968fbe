/*
 * Gives typed access to the nineteen child views of the activity_main layout under its
 * CoordinatorLayout root. These are a top and a bottom app bar with their toolbars, a collapsing
 * toolbar layout, four fab-prefixed add buttons, six menu buttons, a RecyclerView of notes inside
 * a swipe-refresh layout, and debug and compact-title texts. inflate builds the tree unattached,
 * optionally adds it to a parent, and passes it to bind. bind resolves each child by id in
 * alphabetical order of the id names and throws on the first absence, so a returned binding always
 * has every field set.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import miveren.hnote.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomAppBar bottomAppbar;

  @NonNull
  public final MaterialToolbar bottomToolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  /**
   * Typed as a plain Button even though its id has the fab prefix.
   */
  @NonNull
  public final Button fabAddHash;

  @NonNull
  public final Button fabAddPicture;

  /**
   * The only fab-prefixed field typed as FloatingActionButton; the other three are plain Buttons,
   * so only this one exposes the floating-button API.
   */
  @NonNull
  public final FloatingActionButton fabAddText;

  @NonNull
  public final Button fabAddVoice;

  /**
   * The notes list; the RecyclerView's adapter and layout manager are not set by the binding.
   */
  @NonNull
  public final RecyclerView lstNotes;

  @NonNull
  public final Button mnuAddImage;

  @NonNull
  public final Button mnuAddShort;

  @NonNull
  public final Button mnuAddText;

  @NonNull
  public final Button mnuAddVoice;

  @NonNull
  public final Button mnuCats;

  @NonNull
  public final Button mnuSearch;

  /**
   * The swipe-refresh container, looked up separately from lstNotes by its own id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Bound like every other view, so a layout without textDebug fails in bind.
   */
  @NonNull
  public final TextView textDebug;

  @NonNull
  public final TextView textTitleCompact;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which supplies all nineteen child views plus the
   * root.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull BottomAppBar bottomAppbar, @NonNull MaterialToolbar bottomToolbar,
      @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull Button fabAddHash,
      @NonNull Button fabAddPicture, @NonNull FloatingActionButton fabAddText,
      @NonNull Button fabAddVoice, @NonNull RecyclerView lstNotes, @NonNull Button mnuAddImage,
      @NonNull Button mnuAddShort, @NonNull Button mnuAddText, @NonNull Button mnuAddVoice,
      @NonNull Button mnuCats, @NonNull Button mnuSearch, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textDebug, @NonNull TextView textTitleCompact,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomAppbar = bottomAppbar;
    this.bottomToolbar = bottomToolbar;
    this.collapsingLayout = collapsingLayout;
    this.fabAddHash = fabAddHash;
    this.fabAddPicture = fabAddPicture;
    this.fabAddText = fabAddText;
    this.fabAddVoice = fabAddVoice;
    this.lstNotes = lstNotes;
    this.mnuAddImage = mnuAddImage;
    this.mnuAddShort = mnuAddShort;
    this.mnuAddText = mnuAddText;
    this.mnuAddVoice = mnuAddVoice;
    this.mnuCats = mnuCats;
    this.mnuSearch = mnuSearch;
    this.swipeLayout = swipeLayout;
    this.textDebug = textDebug;
    this.textTitleCompact = textTitleCompact;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller gets a detached root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the activity_main root itself and not parent. It is
    // added by hand afterward, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was
    // absent.
    int id;
    // Every lookup below either continues or breaks out of this block. Only when all nineteen
    // succeed does the code return instead of reaching the throw.
    missingId: {
      id = R.id.appbar;
      // findChildViewById returns null instead of throwing when the id is absent, and that null is
      // what triggers the break.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_appbar;
      BottomAppBar bottomAppbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppbar == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      MaterialToolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.fab_add_hash;
      Button fabAddHash = ViewBindings.findChildViewById(rootView, id);
      if (fabAddHash == null) {
        break missingId;
      }

      id = R.id.fab_add_picture;
      Button fabAddPicture = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPicture == null) {
        break missingId;
      }

      // The cast target here is FloatingActionButton, so a fab_add_text view of another type in
      // the layout fails at this assignment.
      id = R.id.fab_add_text;
      FloatingActionButton fabAddText = ViewBindings.findChildViewById(rootView, id);
      if (fabAddText == null) {
        break missingId;
      }

      id = R.id.fab_add_voice;
      Button fabAddVoice = ViewBindings.findChildViewById(rootView, id);
      if (fabAddVoice == null) {
        break missingId;
      }

      id = R.id.lstNotes;
      RecyclerView lstNotes = ViewBindings.findChildViewById(rootView, id);
      if (lstNotes == null) {
        break missingId;
      }

      id = R.id.mnu_add_image;
      Button mnuAddImage = ViewBindings.findChildViewById(rootView, id);
      if (mnuAddImage == null) {
        break missingId;
      }

      id = R.id.mnu_add_short;
      Button mnuAddShort = ViewBindings.findChildViewById(rootView, id);
      if (mnuAddShort == null) {
        break missingId;
      }

      id = R.id.mnu_add_text;
      Button mnuAddText = ViewBindings.findChildViewById(rootView, id);
      if (mnuAddText == null) {
        break missingId;
      }

      id = R.id.mnu_add_voice;
      Button mnuAddVoice = ViewBindings.findChildViewById(rootView, id);
      if (mnuAddVoice == null) {
        break missingId;
      }

      // For example, if the layout lacked both mnu_cats and textDebug, the exception names only
      // mnu_cats, since it is checked first.
      id = R.id.mnu_cats;
      Button mnuCats = ViewBindings.findChildViewById(rootView, id);
      if (mnuCats == null) {
        break missingId;
      }

      id = R.id.mnu_search;
      Button mnuSearch = ViewBindings.findChildViewById(rootView, id);
      if (mnuSearch == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.textDebug;
      TextView textDebug = ViewBindings.findChildViewById(rootView, id);
      if (textDebug == null) {
        break missingId;
      }

      id = R.id.textTitleCompact;
      TextView textTitleCompact = ViewBindings.findChildViewById(rootView, id);
      if (textTitleCompact == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appbar, bottomAppbar,
          bottomToolbar, collapsingLayout, fabAddHash, fabAddPicture, fabAddText, fabAddVoice,
          lstNotes, mnuAddImage, mnuAddShort, mnuAddText, mnuAddVoice, mnuCats, mnuSearch,
          swipeLayout, textDebug, textTitleCompact, toolbar);
    }
    // Maps the numeric id to its package:id/name resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
