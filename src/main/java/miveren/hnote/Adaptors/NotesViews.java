package miveren.hnote.Adaptors;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.java.A;
import miveren.hnote.Models.NotesModels;
import miveren.hnote.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView adapter for notes, with delayed removal that can be undone.
 */
public class NotesViews extends RecyclerView.Adapter<NotesViews.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mTextView;

        public ViewHolder(View v) {
            super(v);
            mTextView = v;
        }
    }

    private List<NotesModels> mDataset = new ArrayList<>();
    private static final long PENDING_REMOVAL_TIMEOUT = 3000; // 3sec

    // Whether removal can be undone
    private boolean undoOn;

    private List<NotesModels> itemsPendingRemoval = new ArrayList<>();

    private A<NotesModels> onItemRemove;

    // Similar to itemsPendingRemoval, handler will handle removing each item after a delay
    private Handler handler = new Handler();
    // HashMap will save each of Runnable objects so that we can cancel a specific item if necessary
    private HashMap<NotesModels, Runnable> pendingRunnables = new HashMap<>();

    public NotesViews() {
    }

    public NotesViews(ArrayList<NotesModels> list) {
        mDataset = list;
    }
    @Override
    public NotesViews.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_noteviews, parent, false);
        return new NotesViews.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(NotesViews.ViewHolder holder, int position) {
        TextView title = holder.mTextView
                .findViewById(R.id.lb_noteview_title);
        TextView description = holder.mTextView
                .findViewById(R.id.lb_noteview_data);
        String s = this.mDataset.get(position)._notedata;
        // A limit of 3 keeps at most three parts: line one becomes the title, line two the
        // description, and the rest is dropped.
        String[] data = s.split("\n",3);
        s = data[0];
        String d = "";
        if (data.length>=2) {
            d = data[1];
            // A second line longer than 200 characters is cut to 200 and followed by "...".
            if (d.length() > 200) d = d.substring(0,200)+"...";
        }
        title.setText(s);
        description.setText(d);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Marks an item for removal and removes it after a delay
     *
     * @param position
     */
    public void pendingRemoval(int position) {
        // Marking an item that is already pending does nothing, so it never gets a second delayed
        // removal.
        final NotesModels item = mDataset.get(position);
        if (!itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.add(item);
            // this will redraw row in "undo" state
            notifyItemChanged(position);
            // let's create, store and post a runnable to remove the item
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // The position is looked up again when the delay ends, because earlier
                    // removals may have shifted the item.
                    remove(mDataset.indexOf(item));
                }
            };
            // Removes the item 3000 ms after it is marked.
            handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
            pendingRunnables.put(item, pendingRemovalRunnable);
        }
    }

    /**
     * Drops the pending mark, removes the row, and then reports the item to onItemRemove whenever
     * it is set.
     */
    public void remove(int position) {
        NotesModels item = mDataset.get(position);
        if (itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.remove(item);
        }
        if (mDataset.contains(item)) {
            mDataset.remove(position);
            notifyItemRemoved(position);
        }
        if (onItemRemove != null) onItemRemove.a(item);
    }

    public boolean isPendingRemoval(int position) {
        NotesModels item = mDataset.get(position);
        return itemsPendingRemoval.contains(item);
    }

    public void setUndoOn(boolean undoOn) {
        this.undoOn = undoOn;
    }

    public boolean isUndoOn() {
        return undoOn;
    }


}
