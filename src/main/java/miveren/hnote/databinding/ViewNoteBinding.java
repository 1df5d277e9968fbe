/*
 * Binds the view_note layout to typed references for its CoordinatorLayout root and six children:
 * an app bar, a collapsing toolbar layout, a floating action button, a main LinearLayout, a
 * compact title and a toolbar. inflate creates the view, adds it to a parent if asked, and hands
 * it to bind; bind can also be called directly on a view inflated elsewhere. bind builds the
 * binding only after every child lookup succeeds, so each public field is non-null for the life of
 * the binding. A missing child makes it throw a NullPointerException naming that id.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import miveren.hnote.R;

public final class ViewNoteBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CollapsingToolbarLayout collapsingLayout;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final TextView textTitleCompact;

    @NonNull
    public final MaterialToolbar toolbar;

    private ViewNoteBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
                            @NonNull CollapsingToolbarLayout collapsingLayout,
                            @NonNull FloatingActionButton fab,
                            @NonNull LinearLayout mainLayout,
                            @NonNull TextView textTitleCompact,
                            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.collapsingLayout = collapsingLayout;
        this.fab = fab;
        this.mainLayout = mainLayout;
        this.textTitleCompact = textTitleCompact;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNoteBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment; the caller must add getRoot to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The parent is passed only so its LayoutParams are applied; attaching is done by addView
        // below instead, and that needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.view_note, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewNoteBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.appbar;
            // findChildViewById searches the views beneath rootView by id; the order of these
            // lookups decides which id is reported when several are missing.
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.collapsing_layout;
            CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingLayout == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.main_layout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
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

            // Reached only when all six lookups found a view; casting rootView to
            // CoordinatorLayout throws ClassCastException if bind is handed a view of another
            // type.
            return new ViewNoteBinding((CoordinatorLayout) rootView, appbar, collapsingLayout, fab,
                    mainLayout, textTitleCompact, toolbar);
        }
        // getResourceName turns the integer id into its package:type/entry name, so the exception
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
