package miveren.hlibs.android.list;

import android.content.Context;

import miveren.hlibs.android.touch.Swipeable;
import miveren.hlibs.java.A;
import miveren.hlibs.java.A1;

import java.util.List;

/**
 * Swipeable whose bind gets the row's item instead of the list and index.
 */
public class SwipeableAdaptor<T> extends Swipeable<T> {
    public SwipeableAdaptor(Context context, List<T> data, int layout,
                            A1<Swipeable.ViewHolder, T> bind, A<T> onRemove) {
        // The item is looked up as list.get(index) before bind is called, so index must lie within
        // the list.
        super(context, data, layout, (holder, list, index) -> bind.a(holder, list.get(index)),
                onRemove);
    }
}
