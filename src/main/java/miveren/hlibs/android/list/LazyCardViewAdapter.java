/*
 * RecyclerView adapter whose item count comes from the given list. Every row is inflated from one
 * layout resource, and binding is handed to a callback that gets the holder and the position.
 */
package miveren.hlibs.android.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.java.A1;

import java.util.List;

/**
 * RecyclerView adapter that inflates one layout per item and binds it by position.
 */
public class LazyCardViewAdapter<T> extends RecyclerView.Adapter<LazyCardViewAdapter.ViewHolder> {
    /**
     * A bare holder: the bind callback finds its views through itemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
    /**
     * The caller's list itself is kept, not a copy, so changes to it show after a notify call.
     */
    private List<T> data;
    private int layout;
    private A1<ViewHolder, Integer> onBindViewHolder;

    public LazyCardViewAdapter(List<T> data, int layout, A1<ViewHolder, Integer> onBindViewHolder) {
        this.data = data;
        this.layout = layout;
        this.onBindViewHolder = onBindViewHolder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder.a(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new ViewHolder(view);
    }
}
