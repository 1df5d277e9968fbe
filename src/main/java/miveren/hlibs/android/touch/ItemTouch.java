package miveren.hlibs.android.touch;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.java.A1;
import miveren.hlibs.java.F1;

/**
 * Swipe wiring for a RecyclerView: rows whose flag is 1 swipe left or right, rows whose flag is 0
 * do not; moves are not supported.
 */
public class ItemTouch {
    /**
     * onSwipe gets the swiped holder and the direction (ItemTouchHelper.LEFT or RIGHT).
     */
    public static void registerTouch(RecyclerView recyclerView, Context context,
                                     F1<RecyclerView.ViewHolder, RecyclerView, Integer> flags,
                                     A1<RecyclerView.ViewHolder, Integer> onSwipe) {
        // Drag directions are 0, so a move never starts. Swipes default to both left and right.
        ItemTouchHelper.SimpleCallback callback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Returning 0 turns swipe off for this row only; other rows keep both directions.
                if (flags.a(viewHolder, recyclerView) == 0) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The helper leaves the row swiped out until the adapter is told, so onSwipe has
                // to update the data.
                onSwipe.a(viewHolder, direction);
            }
        };
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }
}
