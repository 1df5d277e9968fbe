/*
 * Drives the Cat category screen: adding names from its text field, listing them in a
 * RecyclerView, swiping rows to the trash and returning a choice in select mode. The helpers press
 * Enter on the field, lay out the list by hand so every row has a bound holder, and swipe through
 * the activity's Swipeable instead of a touch gesture. Categories are rows of the notes table with
 * iscat=1. A swipe sets istrash=1, which trashed() checks directly in the database. The last test
 * uses the shadow looper's clock to check the undo timers.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import miveren.hlibs.android.touch.Swipeable;
import miveren.hnote.Activity.Cat;
import miveren.hnote.Common.DatabaseHandler;
import miveren.hnote.DbTables.Db;
import miveren.hnote.DbTables.Notes;
import miveren.hnote.Models.NotesModels;
import miveren.hnote.Models.notes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CatTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Returns the controller so a test can drive lifecycle steps; setup() has already resumed the
     * activity.
     */
    private ActivityController<Cat> open(boolean select) {
        return Robolectric.buildActivity(Cat.class,
                new Intent(ctx, Cat.class).putExtra("isselect", select)).setup();
    }

    /**
     * Sends a full Enter press, down then up; the field is already cleared when the up arrives.
     */
    private static void enter(Cat cat, String name) {
        EditText et = cat.findViewById(R.id.txtaddcat);
        et.setText(name);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * A 320x4000 layout is tall enough to bind every row, so no holder below is null.
     */
    private static List<View> rows(Cat cat) {
        RecyclerView rv = cat.findViewById(R.id.lsvlistcat);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.lb_noteview_title)).getText().toString();
    }

    /**
     * Uses the holder's current adapter position, which after an earlier removal can differ from
     * the row index passed in.
     */
    private static void swipe(Cat cat, int row) {
        RecyclerView rv = cat.findViewById(R.id.lsvlistcat);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(row);
        cat.getModelsSwipeable().pendingRemoval(h.getAdapterPosition(),
                (Swipeable.ViewHolder) h, ItemTouchHelper.LEFT);
    }

    private boolean trashed(String name) {
        // The name is concatenated into the where clause; the names used in these tests contain no
        // quotes.
        return Db.initDb(ctx).Check(notes.class, "iscat=1 and istrash=1 and notedata='" + name + "'");
    }

    // Enter adds once (the key-up with an empty field adds nothing), blank and repeated names are skipped, swipe trashes
    @Test
    public void addWithEnterListAndSwipeToTrash() {
        Cat cat = open(false).get();
        enter(cat, "Work");
        assertEquals("", ((EditText) cat.findViewById(R.id.txtaddcat)).getText().toString());
        enter(cat, "   ");
        enter(cat, "Work");
        List<View> rows = rows(cat);
        assertEquals(1, rows.size());
        assertEquals("Work", title(rows.get(0)));
        rows.get(0).performClick();
        // Outside select mode, tapping a row does not close the screen.
        assertFalse(cat.isFinishing());

        swipe(cat, 0);
        assertTrue(rows(cat).isEmpty());
        assertTrue(trashed("Work"));
        assertTrue(new Notes(ctx, DatabaseHandler.getDbPath(ctx)).getCatNotes().isEmpty());
    }

    // select mode returns the tapped category's id as "data" with RESULT_OK, also for a row below a swiped one
    @Test
    public void selectModeReturnsTappedId() {
        Notes n = new Notes(ctx, DatabaseHandler.getDbPath(ctx));
        n.addCatNote("Home");
        n.addCatNote("Work");
        Cat cat = open(true).get();
        List<View> rows = rows(cat);
        // The id of row 1 is read before row 0 is swiped, so the result must name that row's own
        // category even though its position shifted to 0.
        int kept = n.getCatByName(title(rows.get(1)))._id;
        swipe(cat, 0);
        rows.get(1).performClick();
        assertTrue(cat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cat).getResultCode());
        assertEquals(kept, shadowOf(cat).getResultIntent().getIntExtra("data", -1));
    }

    // mend 1: after going to the background and back, adding (also with the keyboard's action key) and swiping still work
    @Test
    public void addAndSwipeAfterStopAndRestart() {
        ActivityController<Cat> c = open(false);
        // A full trip to the background and back on the same instance.
        c.pause().stop().restart().start().resume();
        Cat cat = c.get();
        enter(cat, "After");
        assertEquals("After", title(rows(cat).get(0)));
        swipe(cat, 0);
        assertTrue(trashed("After"));
        EditText et = cat.findViewById(R.id.txtaddcat);
        et.setText("Typed");
        et.requestFocus();
        c.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        EditorInfo info = new EditorInfo();
        // Sends the editor action the way a soft keyboard does: through the field's
        // InputConnection, with the action id the field declared in imeOptions.
        et.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        ShadowLooper.idleMainLooper();
        assertEquals("Typed", title(rows(cat).get(0)));
        c.pause().stop().destroy();
    }

    // Undo on: undoing and swiping again waits a whole timeout again; a row removed another way
    // meanwhile leaves its timer harmless.
    @Test
    public void undoRestartsTimeoutAndLateTimerIsHarmless() {
        Notes n = new Notes(ctx, DatabaseHandler.getDbPath(ctx));
        n.addCatNote("A");
        n.addCatNote("B");
        Swipeable<NotesModels> s = open(false).get().getModelsSwipeable();
        // With undo on, pendingRemoval only marks the row, and the removal waits for a timer.
        s.setUndoOn(true);
        NotesModels first = s.data.get(0);
        s.pendingRemoval(0, null, ItemTouchHelper.LEFT);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        s.cancelRemove(first);
        s.pendingRemoval(0, null, ItemTouchHelper.LEFT);
        // Clock trace: swipe at 0 s, undo at 2 s, swipe again at 2 s, check at 4 s. The row is
        // still first, so the second swipe did not inherit the first timer's deadline.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertSame(first, s.data.get(0));
        s.setUndoOn(false);
        // With undo off the row is removed at once. The timer left from the undo-on swipe then
        // fires within the next 2 s and must not remove the remaining row, leaving one.
        s.pendingRemoval(0, null, ItemTouchHelper.LEFT);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, s.data.size());
    }
}
