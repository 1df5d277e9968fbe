/*
 * Checks what the AddNote screen stores. Each test opens the screen with a chosen intent, types
 * into the note field, finishes the activity and reads the Notes table back. Finishing is the step
 * that saves: saved() asserts RESULT_OK and then looks the note up by its exact text. The counts
 * and the get(0) lookups assume the database starts empty in every test. The background test also
 * follows the picked image into the BackgroundImage table and the share cache folder.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import miveren.hlibs.android.helper.ShareStorage;
import miveren.hnote.Activity.AddNote;
import miveren.hnote.Activity.Cat;
import miveren.hnote.Common.DatabaseHandler;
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
public class AddNoteTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    /**
     * setClass keeps the caller's action, type and extras but points the intent at AddNote, so a
     * bare new Intent() opens a plain note.
     */
    private AddNote open(Intent i) {
        return Robolectric.buildActivity(AddNote.class, i.setClass(ctx, AddNote.class)).setup().get();
    }

    private List<NotesModels> notes() {
        // A new Notes helper on every call, so each read sees what the activity has just written.
        return new Notes(ctx, DatabaseHandler.getDbPath(ctx)).getNotes();
    }

    /**
     * Returns the first stored note whose text equals the typed text, or null when none does. The
     * result code is checked first, so blank text must still finish with RESULT_OK even though
     * nothing is stored.
     */
    private NotesModels saved(AddNote a, String text) {
        ((EditText) a.findViewById(R.id.txtNote)).setText(text);
        a.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        for (NotesModels n : notes()) if (text.equals(n._notedata)) return n;
        return null;
    }

    // Shared text pre-fills and saves as a plain note; the hashtag type is kept; blank text saves nothing.
    @Test
    public void savesTypedNoteOnCloseByType() {
        AddNote shared = open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "from another app"));
        assertEquals("Add Notes", shared.getTitle().toString());
        EditText txt = shared.findViewById(R.id.txtNote);
        assertEquals("from another app", txt.getText().toString());
        shared.finish();
        // get(0) is the shared note because the database holds nothing else yet.
        assertEquals(0, notes().get(0).note_type);
        assertEquals("from another app", notes().get(0)._notedata);

        AddNote hash = open(new Intent().putExtra("NTYPE", miveren.hnote.Application.NTYPE_HASH));
        assertEquals("Add Hashtags", hash.getTitle().toString());
        assertEquals(miveren.hnote.Application.NTYPE_HASH, saved(hash, "#a #b").note_type);

        // Whitespace-only text finds no row, and the count stays at the two notes saved above.
        assertNull(saved(open(new Intent()), "   "));
        assertEquals(2, notes().size());
    }

    // Change category opens Cat in select mode; its answer names the title and files the note.
    @Test
    public void categoryFromCatSelectMode() {
        Notes db = new Notes(ctx, DatabaseHandler.getDbPath(ctx));
        db.addCatNote("Work");
        int cat = db.getCatByName("Work")._id;
        AddNote a = open(new Intent());
        shadowOf(a).clickMenuItem(R.id.mnu_change_cat);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Cat.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isselect", false));
        // Cat's select mode answers with the category id under "data"; the title and the note's
        // category both come from it.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", cat));
        assertEquals("Work", a.getTitle().toString());
        assertEquals(cat, saved(a, "in work")._notecat);
    }

    // A picked gallery image, narrow (mend 4) or wider than the screen, is stored as the note's background.
    @Test
    public void galleryImageBecomesBackground() throws Exception {
        // The wide image is twice this width, so it has to be scaled down.
        int screen = ctx.getResources().getDisplayMetrics().widthPixels;
        // A 10x10 picture narrower than the screen is stored at its own size.
        assertEquals(10, background(10, 10).getWidth());
        Bitmap wide = background(screen * 2, 20);
        // Scaled to screen width with the aspect ratio kept: on a 320-pixel screen, 640x20 becomes
        // 320x10.
        assertEquals(screen, wide.getWidth());
        assertEquals(10, wide.getHeight());
    }

    /**
     * Writes a blank w-by-h PNG to the cache, returns its file Uri as the gallery pick result, and
     * saves a note. It then finds the BackgroundImage row by note id and decodes the stored file
     * from the share cache folder. Putting w into the note text keeps two calls in one test from
     * matching each other's notes.
     */
    private Bitmap background(int w, int h) throws Exception {
        File png = File.createTempFile("pick", ".png", ctx.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddNote a = open(new Intent());
        shadowOf(a).clickMenuItem(R.id.mnu_add_image);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        String text = "with image " + w;
        int id = saved(a, text)._id;
        // The where clause is note_id=<id> of the saved note.
        BackgroundImage b = Db.initDb(ctx).Get(BackgroundImage.class, "note_id=" + id);
        assertNotNull(b);
        File f = new File(new ShareStorage(ctx).getCacheFolder() + "/" + b.filename);
        assertTrue(f.exists());
        Bitmap bmp = BitmapFactory.decodeFile(f.getPath());
        assertNotNull(bmp);
        return bmp;
    }
}
