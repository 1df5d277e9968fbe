/*
 * Tests the Notes store directly against the app's database file "database": two-stage deletion,
 * the ids reserved for the all and trash views, refusal of blank text, the upgrade of a file
 * without note_type, sharing the file with DbTable, and search returning note_type. open builds
 * Notes on the path from DatabaseHandler. rows counts rows of the notes table straight through
 * SQLite, so the checks do not rely on Notes' own queries. Tests that need a particular starting
 * file delete it first.
 */
package miveren.hnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import miveren.hlibs.android.database.DbTable;
import miveren.hnote.Common.DatabaseHandler;
import miveren.hnote.DbTables.Db;
import miveren.hnote.DbTables.Notes;
import miveren.hnote.Models.BackgroundImage;
import miveren.hnote.Models.NotesModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotesDbTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private Notes open() {
        return new Notes(ctx, DatabaseHandler.getDbPath(ctx));
    }

    private static long rows(SQLiteDatabase db, String where) {
        return DatabaseUtils.queryNumEntries(db, "notes", where);
    }

    // soft then hard delete, reserved ids 0 (all) and 1 (trash), blank text refused
    @Test
    public void deleteStagesReservedIdsAndBlankText() {
        Notes n = open();
        // a goes in category 7 and b in category 0.
        long a = n.saveNote("alpha", 7);
        long b = n.saveNote("beta", 0);
        n.addCatNote("Work");
        // Text that is only whitespace returns -1 and adds no row.
        assertEquals(-1, n.saveNote("  \n", 0, 1));
        SQLiteDatabase db = n.getReadableDatabase();
        // Three rows: the two notes plus the Work category, which is itself a row in notes.
        assertEquals(3, rows(db, null));
        // Category 0 lists both notes but not the category row; category 7 lists only a.
        assertEquals(2, n.getNotes(0).size());
        assertEquals(1, n.getNotes(7).size());

        // The first delete only sets istrash=1, moving a from the main list to the trash list
        // under id 1.
        n.deleteNote(n.getNotes(7).get(0));
        assertEquals(1, rows(db, "_id=" + a + " and istrash=1"));
        assertEquals(1, n.getNotes(1).size());
        assertEquals(a, n.getNotes(1).get(0)._id);
        assertEquals(b, n.getNotes(0).get(0)._id);
        assertEquals(1, n.getNotes(0).size());

        // Deleting a note that is already in the trash removes its row.
        n.deleteNote(n.getTrashNotes().get(0));
        assertEquals(0, rows(db, "_id=" + a));
        assertTrue(n.getNotes(1).isEmpty());
        assertEquals(1, n.getNotes(0).size());
        n.close();
    }

    // an old file (no note_type; config version 1, or no config) gains note_type on open
    @Test
    public void upgradeAddsNoteType() {
        for (boolean withConfig : new boolean[]{true, false}) {
            // Each pass starts from no file, then writes the old schema without a note_type
            // column.
            ctx.deleteDatabase("database");
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                    ctx.getDatabasePath("database"), null);
            old.execSQL("CREATE TABLE notes(_id Integer PRIMARY KEY AUTOINCREMENT, notedata Text,"
                    + " createtime Integer, istrash Boolean DEFAULT 0, iscat Boolean DEFAULT 0,"
                    + " notecat Integer DEFAULT 0)");
            old.execSQL("INSERT INTO notes(notedata, createtime) VALUES('old note', 1)");
            if (withConfig) {
                old.execSQL("CREATE TABLE config(_id Integer PRIMARY KEY AUTOINCREMENT,"
                        + " key VARCHAR, data VARCHAR)");
                old.execSQL("INSERT INTO config(key, data) VALUES('version', '1')");
            }
            // The file is marked as an existing version 11 database before Notes opens it.
            old.setVersion(11);
            old.close();

            Notes n = open();
            // After the open, the config table holds version "2", both where it was "1" and where
            // no config table existed.
            Cursor c = n.getReadableDatabase().rawQuery("SELECT data FROM config WHERE key='version'", null);
            assertTrue(c.moveToFirst());
            assertEquals("2", c.getString(0));
            c.close();
            NotesModels oldNote = n.getNotes().get(0);
            assertEquals("old note", oldNote._notedata);
            // The old row reads back with note_type 0, and typed saves work on the upgraded file.
            assertEquals(0, oldNote.note_type);
            n.saveNote("#tag", 0, Application.NTYPE_HASH);
            assertEquals(Application.NTYPE_HASH, n.getNotes().get(0).note_type);
            n.close();
        }
    }

    // DbTable and Notes share the file "database" in either opening order, and neither hands out the reserved ids 0 and 1
    @Test
    public void dbTableAndNotesShareOneFile() {
        // Runs once with DbTable opened first and once with Notes opened first.
        for (boolean dbFirst : new boolean[]{true, false}) {
            ctx.deleteDatabase("database");
            DbTable db = dbFirst ? Db.initDb(ctx) : null;
            Notes n = open();
            if (db == null) db = Db.initDb(ctx);
            n.addCatNote("First");
            // The first category gets id 2, because 0 and 1 are reserved.
            assertEquals(2, n.getCatByName("First")._id);
            n.saveNote("shared note", 0);
            db.Insert(new BackgroundImage(5, "bg.png"));
            ContentValues cv = new ContentValues();
            cv.put("notedata", "from DbTable");
            // DbTable writes a notes row from ContentValues and a BackgroundImage row. Each side
            // must see the other's writes: Notes lists 2 notes.
            db.Insert(miveren.hnote.Models.notes.class, cv);

            assertTrue(db.Check(miveren.hnote.Models.notes.class, "notedata='shared note'"));
            assertEquals(2, n.getNotes().size());
            assertEquals(1, DatabaseUtils.queryNumEntries(n.getReadableDatabase(),
                    "BackgroundImage", "note_id=5 and filename='bg.png'"));
            n.close();
            db.close();
        }
    }

    // mend 5: search results carry note_type
    @Test
    public void searchReadsNoteType() {
        Notes n = open();
        n.saveNote("#groceries milk", 0, Application.NTYPE_HASH);
        n.saveNote("plain milk", 0);
        // Only the note starting with '#' carries type 1.
        for (NotesModels m : n.searchNotes("milk")) {
            assertEquals(m._notedata.startsWith("#") ? 1 : 0, m.note_type);
        }
        assertEquals(2, n.searchNotes("milk").size());
        // Searching "groceries" finds only the hashtag note, whose type equals NTYPE_HASH.
        assertEquals(Application.NTYPE_HASH, n.searchNotes("groceries").get(0).note_type);
        n.close();
    }
}
