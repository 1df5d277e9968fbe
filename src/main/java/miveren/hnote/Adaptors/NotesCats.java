/*
 * An ArrayAdapter over an external list of NotesModels that shows each item's _notedata. The row
 * whose _id equals Main.selectedCat is highlighted in the primary color, and every other row is
 * white. The list is not passed to the superclass, so getCount reports its size directly.
 */
package miveren.hnote.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import miveren.hnote.Activity.Main;
import miveren.hnote.Models.NotesModels;
import miveren.hnote.R;

import java.util.List;

public class NotesCats extends ArrayAdapter {
    private Context context;
    private int layout;

    /**
     * The adapter keeps this reference and reads it on every count and bind, so edits to the list
     * show after the adapter is notified.
     */
    public List<NotesModels> notesCatses;

    public NotesCats(List<NotesModels> array, Context context, int layout) {

        super(context, layout);
        this.context = context;
        this.layout = layout;
        notesCatses = array;
    }

    @Override public int getCount() {
        return notesCatses.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled rows are reused; a new one is inflated without a parent.
        if (v == null) {
            v = View.inflate(context, layout, null);
        }

        NotesModels im = notesCatses.get(position);

        ((TextView) v.findViewById(R.id.text1)).setText(im._notedata);
        // Both branches set the background, because a recycled row keeps the highlight from its
        // earlier item.
        if (im._id == Main.selectedCat ) {
            v.findViewById(R.id.linearlayout)
                    .setBackgroundResource(R.color.colorPrimary) ;
        }
        else v.findViewById(R.id.linearlayout).setBackgroundColor(Color.WHITE) ;
        return v;
    }


}
