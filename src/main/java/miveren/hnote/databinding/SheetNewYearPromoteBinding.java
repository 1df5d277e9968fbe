/*
 * Wraps the sheet_new_year_promote layout, whose root is a NestedScrollView, in a binding that
 * holds no child references. inflate builds the view and passes it to bind, which only checks it
 * for null and casts it.
 */
package miveren.hnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import miveren.hnote.R;

public final class SheetNewYearPromoteBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    private SheetNewYearPromoteBinding(@NonNull NestedScrollView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SheetNewYearPromoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SheetNewYearPromoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sheet_new_year_promote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SheetNewYearPromoteBinding bind(@NonNull View rootView) {
        // With no child views to look up, this null check is the only validation; a root that is
        // not a NestedScrollView fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SheetNewYearPromoteBinding((NestedScrollView) rootView);
    }
}
