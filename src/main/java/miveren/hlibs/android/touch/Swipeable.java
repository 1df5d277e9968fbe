/*
 * Shows a list in RecyclerView rows, each inflated from one layout, and turns a swipe on a row
 * into removal of that row's item. With undoOn false a swipe removes the item at once. With undoOn
 * true the item is marked in pendingItems and its row is redrawn. A Runnable is then posted on the
 * Handler to remove the item after PENDING_REMOVAL_TIMEOUT, unless cancelRemove first drops the
 * mark and the Runnable. Both pendingItems and pendingRunnables find items by equals, and the
 * Handler runs on the looper of the thread that built the adapter.
 */
package miveren.hlibs.android.touch;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.java.A;
import miveren.hlibs.java.A2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Swipeable<T> extends RecyclerView.Adapter<Swipeable.ViewHolder> {
    private Context context;
    /**
     * Holds items that were swiped while undo is on and are not yet removed; because lookups use
     * equals, two equal items share one mark.
     */
    public final ArrayList pendingItems = new ArrayList<>();
    private Handler handler = new Handler(); // hanlder for running delayed runnables
    public final HashMap pendingRunnables = new HashMap<>(); // map of items to pending runnables, so we can cancel a removal if need be
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
    /**
     * Called on every bind with the holder, the whole data list and the position; when it is null,
     * rows show only what the layout inflates.
     */
    private A2<ViewHolder, List<T>, Integer> onBindViewHolder;
    /**
     * Removals made through remove are reported to the RecyclerView; direct changes to this public
     * list are not.
     */
    public List<T> data;
    private int layout;
    public Swipeable(Context context, List<T> data,
                     int layout,
                     A2<ViewHolder, List<T>, Integer> onBindViewHolder,
                           A<T> onItemRemove ) {
        this.context = context;
        this.data = data;
        this.layout = layout;
        this.onBindViewHolder = onBindViewHolder;
        this.onItemRemove = onItemRemove;
    }
    /**
     * Drops the pending mark and the posted runnable, so a later swipe starts a new timeout.
     */
    public void cancelRemove(T item){
        pendingItems.remove(item);
        // The raw map returns Object, so the value is cast back; null means no removal was posted
        // for this item.
        Runnable pending = (Runnable) pendingRunnables.remove(item);
        if (pending != null) handler.removeCallbacks(pending);
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Reads the item by position, so position must be in 0..size-1 or get throws.
     */
    public boolean isPendingRemoval(int position) {
        T item = data.get(position);
        return pendingItems.contains(item);
    }
    /**
     * Delay in milliseconds between a swipe and the real removal while undo is on.
     */
    private static final long PENDING_REMOVAL_TIMEOUT = 3000; // 3sec
    public boolean undoOn= false; // is undo on
    public boolean isUndoOn() {
        return undoOn;
    }

    /**
     * A second swipe on an item that is already pending changes nothing, so only one timeout runs
     * per item.
     */
    public void pendingRemoval(int index, ViewHolder holder, Integer direction){
        if(undoOn==false){
            // With undo off, remove starts with removable true and deletes the item at once.
            this.remove(index);
            return;
        }
        final T item = data.get(index);
        if (!pendingItems.contains(item)) {
            pendingItems.add(item);
            // this will redraw row in "undo" state
            notifyItemChanged(index);
            // let's create, store and post a runnable to remove the item
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // "index" maybe incorrect when undo one of items, and the item may be gone
                    pendingRunnables.remove(item);
                    // Example: the item was at 5 and the row at 2 was removed meanwhile, so the
                    // item is now at 4; a result of -1 means it is already gone.
                    int current = data.indexOf(item);
                    if (current >= 0) remove(current);
                }
            };
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            // Stored so that cancelRemove can find and withdraw this exact Runnable.
            pendingRunnables.put(item, pendingRemovalRunnable);
        }
    }
    private A<T> onItemRemove;
    /**
     * Deletes only when undo is off or the item is pending; with undo on and no mark the call does
     * nothing. The mark is cleared first, and onItemRemove runs after the adapter has been
     * notified.
     */
    public void remove(int index) {
        T item = data.get(index);
        boolean removable = undoOn==false;
        if (pendingItems.contains(item)) {
            pendingItems.remove(item);
            removable = true;
        }
        if (removable) {
            if (data.contains(item)) {
                data.remove(index);
                notifyItemRemoved(index);
                if(onItemRemove!=null){
                    onItemRemove.a(item);
                }
            }
        }
    }
    public void setSwipeable(RecyclerView recyclerView){
        // Attaches this adapter, then passes two lambdas to ItemTouch: the first returns 0 for a
        // row whose item is pending while undo is on and 1 otherwise; the second sends the swipe
        // to pendingRemoval.
        recyclerView.setAdapter(this);
        ItemTouch.registerTouch(recyclerView, context,
        (viewholder, parent) -> {
            int index = viewholder.getAdapterPosition();
            if(isUndoOn() && isPendingRemoval(index)) {
                return 0;
            }
            return 1;
        }, (viewholder, direction) -> pendingRemoval(viewholder.getAdapterPosition(),
               (ViewHolder) viewholder, direction));
    }
    public void setUndoOn(boolean undoOn) {
        this.undoOn = undoOn;
    }
    public void cancelRemove(Integer index) {
       // Resolves the item by position before cancelling, so index must still be valid.
       cancelRemove(data.get(index));
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(onBindViewHolder!=null) onBindViewHolder.a(holder, data, position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row without attaching it, leaving the RecyclerView to add it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new ViewHolder(view);
    }
}
