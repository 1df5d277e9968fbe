/*
 * Drives the Main activity under Robolectric against the app's own database file: each test seeds
 * rows through Notes and DbTable, launches Main, then reads what the note list shows. start stores
 * the auth flag, the selected category and the menu preferences and then builds the activity, so
 * seeding has to happen before it. rows lays the list out so every position has a bound holder,
 * and shown, tap and swipe build on it. pick opens the category sheet and clicks a chip by its
 * text. The tests cover per-category lists, search, swipe deletion, pull-to-refresh, emptying the
 * trash, the add buttons, and a rotation while the sheet is open.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.*;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;

import java.lang.reflect.Field;
import java.util.*;

import miveren.hlibs.android.database.DbTable;
import miveren.hlibs.android.touch.Swipeable;
import miveren.hnote.Activity.*;
import miveren.hnote.Common.*;
import miveren.hnote.DbTables.*;
import miveren.hnote.Dialogs.CategoriesSelector;
import miveren.hnote.Models.*;
import miveren.hnote.databinding.ActivityMainBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainNotesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same path the app uses, so rows saved here are the ones Main reads.
     */
    private final Notes n = new Notes(ctx, DatabaseHandler.getDbPath(ctx));
    private ActivityController<Main> controller;
    private Main main;
    private ActivityMainBinding b;

    /**
     * The tests pass -2 to start on the list that holds notes of every category, since the first
     * test sees both the uncategorised note and the Work note there.
     */
    private void start(int cat, boolean compact) {
        Globals.isAuth = true;
        Main.selectedCat = cat;
        Application.Companion.setCompactMenu(ctx, compact);
        Application.Companion.updateSwipeSync(ctx, false);
        // setup() runs the activity through its start-up lifecycle, so the static flag, the
        // category and the preferences above are all in place before it runs.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        b = main.getBinding();
    }

    private List<View> rows() {
        RecyclerView rv = b.lstNotes;
        // Measuring and laying out at 320x4000 makes the RecyclerView bind a holder for each
        // visible item. findViewHolderForAdapterPosition gives null for an item that was not laid
        // out, so a list taller than 4000 px would fail in the loop below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    /**
     * Throws if the row has no view with this id or the view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Titles go into a set, so list order does not matter and duplicate titles count once.
     */
    private Set<String> shown() {
        Set<String> titles = new HashSet<>();
        for (View row : rows()) titles.add(text(row, R.id.lb_noteview_title));
        return titles;
    }

    /**
     * Clicks the first row and checks which activity it started. If the click started nothing,
     * next is null and the assertion throws.
     */
    private Intent tap(Class<?> opens) {
        rows().get(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    @SuppressWarnings("unchecked")
    private void swipe() {
        // Called only for its layout pass, so position 0 has a holder to hand over.
        rows();
        // Calls the adapter's pendingRemoval directly with LEFT, as a left swipe would, instead of
        // simulating the touch gesture. The cast to Swipeable is why the unchecked warning is
        // suppressed.
        RecyclerView.ViewHolder h = b.lstNotes.findViewHolderForAdapterPosition(0);
        ((Swipeable<Object>) b.lstNotes.getAdapter())
                .pendingRemoval(h.getAdapterPosition(), (Swipeable.ViewHolder) h, ItemTouchHelper.LEFT);
    }

    private void pick(String chip) {
        b.mnuCats.performClick();
        // Idling lets the sheet fragment's transaction run, so requireView below has a view to
        // return.
        ShadowLooper.idleMainLooper();
        ChipGroup group = main.getSupportFragmentManager().findFragmentByTag(CategoriesSelector.TAG)
                .requireView().findViewById(R.id.chipGroup);
        // Clicks every chip whose text matches exactly. A name with no chip clicks nothing and
        // leaves the list as it was.
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView c = (TextView) group.getChildAt(i);
            if (chip.equals(c.getText().toString())) c.performClick();
        }
        // Lets the list reload for the new selection before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    // every list through the selector, search, and a tap on each kind of row
    @Test
    public void listsSearchAndTapToOpen() {
        // The hashtag note goes in category 0 with NTYPE_HASH. Its id is kept to compare with the
        // extras when it is opened later.
        int hash = (int) n.saveNote("#milk", 0, Application.NTYPE_HASH);
        n.addCatNote("Work");
        n.saveNote("Meeting\nat ten", n.getCatByName("Work")._id);
        // Saved and deleted once, so the note sits in the trash and shows only under Trash.
        n.deleteNote((int) n.saveNote("old", 0));
        // The image and the recording are written through DbTable into the same file. Their names
        // become the row titles under Image and Voice.
        DbTable db = Db.initDb(ctx);
        images im = new images();
        im.name = "cat.jpg";
        int imId = (int) db.Insert(im);
        recording rec = new recording();
        rec.name = "memo.3gp";
        int recId = (int) db.Insert(rec);

        start(-2, false);
        // Neither the trashed note nor the image or recording rows appear in this starting list.
        assertEquals(Set.of("Meeting", "#milk"), shown());
        pick("Work");
        assertEquals("Work", b.toolbar.getTitle().toString());
        assertEquals(Set.of("Meeting"), shown());
        // A multi-line note is split for display: "Meeting\nat ten" shows "Meeting" as its title
        // and "at ten" on its data line.
        assertEquals("at ten", text(rows().get(0), R.id.lb_noteview_data));
        pick("Image");
        assertEquals(Set.of("cat.jpg"), shown());
        // Tapping an image row opens PictureNote with that row's id in "_id"; a voice row does the
        // same for ViewVoiceNote.
        assertEquals(imId, tap(PictureNote.class).getIntExtra("_id", -1));
        pick("Voice");
        assertEquals(Set.of("memo.3gp"), shown());
        assertEquals(recId, tap(ViewVoiceNote.class).getIntExtra("_id", -1));
        pick("Trash");
        assertEquals(Set.of("old"), shown());
        assertTrue(tap(ViewNote.class).getBooleanExtra(Globals.EXT_NOTE_TRASH, false));
        pick("All");
        assertEquals(2, rows().size());

        // The search dialog's positive button runs the search, and idling applies the result
        // before the list is read.
        b.mnuSearch.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input)).setText("milk");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Set.of("#milk"), shown());
        Intent open = tap(ViewNote.class);
        // The opened note carries its id, its full text, a false trash flag and its type in the
        // extras.
        assertEquals(hash, open.getIntExtra(Globals.EXT_NOTE_ID, -1));
        assertEquals("#milk", open.getStringExtra(Globals.EXT_NOTE_DATA));
        assertFalse(open.getBooleanExtra(Globals.EXT_NOTE_TRASH, true));
        assertEquals(Application.NTYPE_HASH, open.getIntExtra("NTYPE", -1));
    }

    // swipe a note to trash, then for good; pull to refresh; empty trash; swipe an image away
    @Test
    public void swipeRefreshAndEmptyTrash() throws Exception {
        n.saveNote("first", 0);
        n.saveNote("second", 0);
        DbTable db = Db.initDb(ctx);
        db.Insert(new images());
        start(-2, false);

        // The title at position 0 is recorded before the swipe because the test does not fix which
        // note comes first.
        String gone = text(rows().get(0), R.id.lb_noteview_title);
        // Swiping in a normal list only sends the note to the trash, so it is still found through
        // getTrashNotes.
        swipe();
        assertEquals(1, shown().size());
        assertFalse(shown().contains(gone));
        assertEquals(gone, n.getTrashNotes().get(0)._notedata);
        pick("Trash");
        // In the Trash list a swipe deletes for good, so one live note is left and the trash is
        // empty.
        swipe();
        assertTrue(shown().isEmpty());
        assertTrue(n.getTrashNotes().isEmpty());
        assertEquals(1, n.getNotes().size());

        // The remaining note is trashed straight in the database behind the activity, so the Trash
        // list shown is stale until refreshed.
        n.deleteNote(n.getNotes().get(0)._id);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reflection reads
        // it and calls onRefresh as a pull-down would, and the reloaded Trash list then holds the
        // note.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(b.swipeLayout)).onRefresh();
        assertEquals(1, shown().size());
        // The empty-trash menu action clears both the list and the stored trash.
        b.toolbar.getMenu().performIdentifierAction(R.id.mnu_emptytrash, 0);
        assertTrue(shown().isEmpty());
        assertTrue(n.getTrashNotes().isEmpty());

        pick("Image");
        swipe();
        assertTrue(shown().isEmpty());
        // Check with a null condition is false here, so swiping an image removes its row from the
        // images table.
        assertFalse(db.Check(images.class, null));
    }

    // compact menu shows mnu_add_* and hides fab_*; each add button opens its screen, text and hashtag notes in the shown category
    @Test
    public void compactMenuAndAddButtons() {
        n.saveNote("note", 0);
        n.addCatNote("Work");
        int cat = n.getCatByName("Work")._id;
        // Order matches both button arrays: text, hashtag, image, voice. The text and hashtag
        // buttons both open AddNote.
        Class<?>[] opens = {AddNote.class, AddNote.class, PictureNote.class, VoiceNote.class};
        for (boolean compact : new boolean[]{true, false}) {
            // The compact pass starts in the Work category and the full pass in the -2 list, so
            // the "id" extra can be told apart.
            start(compact ? cat : -2, compact);
            View[] mnu = {b.mnuAddText, b.mnuAddShort, b.mnuAddImage, b.mnuAddVoice};
            View[] fab = {b.fabAddText, b.fabAddHash, b.fabAddPicture, b.fabAddVoice};
            for (int i = 0; i < 4; i++) {
                assertEquals(compact ? View.VISIBLE : View.GONE, mnu[i].getVisibility());
                assertEquals(compact ? View.GONE : View.VISIBLE, fab[i].getVisibility());
                (compact ? mnu : fab)[i].performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(opens[i].getName(), next.getComponent().getClassName());
                // The text and hashtag buttons pass the shown category: the Work id in the compact
                // pass, and -1 when started on -2.
                if (i < 2) assertEquals(compact ? cat : -1, next.getIntExtra("id", -1));
                if (i == 1) assertEquals(Application.NTYPE_HASH, next.getIntExtra("NTYPE", -1));
            }
        }
    }

    // A rotation with the category sheet open closes the re-created sheet; the button opens a working one.
    @Test
    public void categorySheetAfterRotation() {
        start(-2, false);
        b.mnuCats.performClick();
        ShadowLooper.idleMainLooper();
        // recreate builds a new Main instance, so main and b are fetched again; the old binding
        // points at discarded views.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        main = controller.get();
        b = main.getBinding();
        // No sheet fragment survives the rotation, yet pick can still open a new sheet and switch
        // to Trash.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(CategoriesSelector.TAG));
        pick("Trash");
        assertEquals(main.getString(R.string.trash), b.textTitleCompact.getText().toString());
    }
}
