/*
 * Opens ViewNote with intents that carry a note id, the text, a trash flag and NTYPE. It checks
 * the toolbar actions and the floating button against the Notes table, the BackgroundImage rows in
 * Db, the started intents and the clipboard. Notes are saved through a Notes table on
 * DatabaseHandler's path and found again by id. Menu actions are run directly on the toolbar menu,
 * without drawing it.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.io.FileOutputStream;

import miveren.hlibs.android.helper.ShareStorage;
import miveren.hnote.Activity.Cat;
import miveren.hnote.Activity.ViewNote;
import miveren.hnote.Common.DatabaseHandler;
import miveren.hnote.Common.Globals;
import miveren.hnote.DbTables.Db;
import miveren.hnote.DbTables.Notes;
import miveren.hnote.Models.BackgroundImage;
import miveren.hnote.Models.NotesModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewNoteTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final Notes db = new Notes(ctx, DatabaseHandler.getDbPath(ctx));

    /**
     * The text is passed as its own extra, next to the id. The link test opens ids that were never
     * saved.
     */
    private ViewNote open(int id, String data, boolean trash, int type) {
        Intent i = new Intent(ctx, ViewNote.class).putExtra(Globals.EXT_NOTE_ID, id)
                .putExtra(Globals.EXT_NOTE_DATA, data).putExtra(Globals.EXT_NOTE_TRASH, trash)
                .putExtra("NTYPE", type);
        return Robolectric.buildActivity(ViewNote.class, i).setup().get();
    }

    /**
     * performIdentifierAction runs the item's handler as a tap would.
     */
    private void menu(ViewNote v, int id) {
        ((MaterialToolbar) v.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private NotesModels find(int id) {
        // Scans the notes that getNotes returns. It returns null when none has the id, as for a
        // trashed note.
        for (NotesModels n : db.getNotes()) if (n._id == id) return n;
        return null;
    }

    // The text shows; the edit toggle enables the text and saves the edit on its second press.
    @Test
    public void showsTextAndEditToggleSaves() {
        // saveNote returns the new id, cast here to int for the intent extra.
        int id = (int) db.saveNote("old text", 0);
        ViewNote v = open(id, "old text", false, 0);
        TextView text = v.findViewById(R.id.lb_noteview_data);
        assertEquals("old text", text.getText().toString());
        // For plain text without a link, the floating button stays hidden.
        assertEquals(View.GONE, v.findViewById(R.id.fab).getVisibility());
        // The first press makes the text editable. The second locks it and saves, and find reads
        // the saved text back from the database.
        menu(v, R.id.mnu_edit);
        assertTrue(text.isEnabled());
        text.setText("new text");
        menu(v, R.id.mnu_edit);
        assertFalse(text.isEnabled());
        assertEquals("new text", find(id)._notedata);
    }

    // Mend 3: the background image is shown; trash drops note, image row and file; restore brings it back.
    @Test
    public void backgroundTrashAndRestore() throws Exception {
        int id = (int) db.saveNote("pictured", 0);
        // Writes an 8x8 JPEG named bg1 to the share cache, then links it to the note through a
        // BackgroundImage row.
        File img = new File(new ShareStorage(ctx).getCacheFolder(), "bg1");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, out);
        }
        Db.initDb(ctx).Insert(new BackgroundImage(id, "bg1"));
        ViewNote v = open(id, "pictured", false, 0);
        // The panel's background being a bitmap shows that the linked image was loaded.
        assertTrue(v.findViewById(R.id.filterpanel).getBackground() instanceof BitmapDrawable);
        menu(v, R.id.mnu_trash);
        assertTrue(v.isFinishing());
        assertNull(find(id));
        // Only this note is in the trash, so it is the first entry.
        assertEquals(id, db.getTrashNotes().get(0)._id);
        // Trashing also deletes the image file and its BackgroundImage row.
        assertFalse(img.exists());
        assertNull(Db.initDb(ctx).Get(BackgroundImage.class, "note_id=" + id));

        // Opened with the trash flag, the floating button is shown and restores the note.
        ViewNote t = open(id, "pictured", true, 0);
        View fab = t.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertTrue(t.isFinishing());
        assertNotNull(find(id));
    }

    // Move to a category through Cat's answer, and share the text through a chooser.
    @Test
    public void moveToCategoryAndShare() {
        int id = (int) db.saveNote("movable", 0);
        ViewNote v = open(id, "movable", false, 0);
        menu(v, R.id.mnu_change_cat);
        Intent cat = shadowOf(v).getNextStartedActivity();
        assertEquals(Cat.class.getName(), cat.getComponent().getClassName());
        assertTrue(cat.getBooleanExtra("isselect", false));
        // Feeds back the result Cat would return. Its "data" value, 7, becomes the note's
        // category.
        shadowOf(v).receiveResult(cat, Activity.RESULT_OK, new Intent().putExtra("data", 7));
        assertEquals(7, find(id)._notecat);

        menu(v, R.id.mnu_share);
        Intent chooser = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("movable", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // The fab opens the note's first link (up to a space or line break), or copies a hashtag note to the clipboard.
    @Test
    public void fabOpensLinkOrCopiesHashtags() {
        ViewNote v = open(1, "see https://a.example/x y", false, 0);
        v.findViewById(R.id.fab).performClick();
        Intent view = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://a.example/x", view.getDataString());
        // Here a line break ends the link instead of a space.
        ViewNote w = open(3, "see https://a.example/y\nnext line", false, 0);
        w.findViewById(R.id.fab).performClick();
        assertEquals("https://a.example/y", shadowOf(w).getNextStartedActivity().getDataString());

        // With NTYPE_HASH, the button copies the text to the clipboard instead of opening a link.
        ViewNote h = open(2, "#one #two", false, miveren.hnote.Application.NTYPE_HASH);
        h.findViewById(R.id.fab).performClick();
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#one #two", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
