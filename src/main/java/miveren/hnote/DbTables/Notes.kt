/*
 * Keeps notes, categories and trashed items in one "notes" table, telling rows apart by the iscat
 * and istrash flags, with notecat holding the _id of a category row. The constructor brings the
 * schema up to date using a version string kept in a separate "config" table. A version of 0
 * creates config, records version 1 and seeds the id sequence. A version of 1 adds the note_type
 * column and records 2. Each read method runs its query into the shared cursor field, copies the
 * rows into NotesModels objects by column position, and then closes the cursor. Removal is
 * two-stage: rows are first flagged with istrash=1, where getTrashNotes can list them and unduNote
 * can restore them, and are deleted for good only by emptyTrash or by deleteNote on a trashed
 * model.
 */
package miveren.hnote.DbTables

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import miveren.hlibs.other.Parse
import miveren.hnote.Common.DatabaseHandler
import miveren.hnote.Common.Ult
import miveren.hnote.Models.NotesModels
import java.util.ArrayList

class Notes : DatabaseHandler {

    companion object {
        private const val TB_NAME = "notes"
    }

    constructor(
        context: Context?,
        path: String?
    ) : super(context, path) {
        // On a first run the config table does not exist yet, so the query throws and the empty
        // catch leaves oldVersion at 0.
        db = this.readableDatabase
        var oldVersion = 0

        try {
            val cursor: Cursor = db.query(
                "config", arrayOf("data"), "key=\"version\"",
                null,
                null,
                null,
                null
            )
            // If config exists but has no "version" row, oldVersion also stays 0 and the setup
            // step below runs.
            if (cursor.moveToFirst()) {
                oldVersion =
                    Parse.parseIntZero(cursor.getString(0))
            }
            cursor.close()
        } catch (e: Exception) {
        }

        if (oldVersion == 0) {
            // The try lets setup go on when config already exists, so the version row is still
            // inserted.
            try {
                db.execSQL(
                    "CREATE TABLE \"config\"(" +
                            "\n\t\"_id\" Integer PRIMARY KEY AUTOINCREMENT ,\n" +
                            "\t\"key\" VARCHAR,\n" +
                            "\t\"data\" VARCHAR)"
                )
                db.execSQL("CREATE INDEX \"index_config_id\" ON \"config\"( \"_id\" )")
                db.execSQL("CREATE INDEX \"index_config_key\" ON \"config\"( \"key\" )")
            } catch (ex: Exception) {
            }
            var cv = ContentValues()
            cv.put("key", "version")
            cv.put("data", "1")
            db.insert("config", null, cv)
            // Ids 0 and 1 are reserved (see getNotes), so the first row of notes gets _id 2.
            db.execSQL(
                "INSERT INTO sqlite_sequence(name, seq) SELECT ?, 1 WHERE NOT EXISTS " +
                        "(SELECT 1 FROM sqlite_sequence WHERE name = ?)", arrayOf(TB_NAME, TB_NAME)
            )

            // There is no else between the steps, so a fresh database runs step 0 and then step 1
            // in the same constructor call.
            oldVersion = 1
        }

        // upgrade to version 2: adds the note_type column
        if (oldVersion == 1) {
            // The ALTER throws if note_type already exists; the exception is swallowed so the
            // stored version still moves to 2.
            try {
                db.execSQL(
                    "ALTER TABLE notes ADD\n" +
                            "                note_type Integer DEFAULT 0\n" +
                            "            "
                )
            } catch (ex: Exception) {
            }
            val cv = ContentValues()
            cv.put("data", "2")
            db.update("config", cv, "key= \"version\"", null)
            oldVersion = 2
        }
        // After a fresh install or any upgrade this logs "db version 2".
        Log.w(context?.packageName ?: "hnote", "----> db version $oldVersion")
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The note_type column is not created here; the version 2 step in the constructor adds it.
        db.execSQL(
            "CREATE TABLE \"notes\"(" +
                    "\n\t\"_id\" Integer PRIMARY KEY AUTOINCREMENT ,\n" +
                    "\t\"notedata\" Text,\n" +
                    "\t\"createtime\" Integer,\n" +
                    "\t\"istrash\" Boolean DEFAULT 0,\n" +
                    "\t\"iscat\" Boolean DEFAULT 0,\n" +
                    "\t\"notecat\" Integer DEFAULT 0)"
        )
        db.execSQL("CREATE INDEX \"index__id\" ON \"notes\"( \"_id\" )")
    }

    /**
     * Schema changes go through the config version in the constructor, not through this callback.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    /**
     * Returns live notes that are neither trashed nor categories, newest first; a null flag counts
     * the same as 0.
     */
    fun getNotes(): ArrayList<NotesModels> {
        var notes = ArrayList<NotesModels>()
        cursor = db.query(
            TB_NAME,
            arrayOf("_id", "notedata", "createtime", "notecat", "note_type"),
            "(istrash =0 or istrash is null) and (iscat=0 or iscat is null)"
            , null
            , null
            , null
            , "createtime desc"
        )

        if (cursor != null && cursor.moveToFirst()) {
            // The getInt/getString indexes follow the order of the projection array, so changing
            // one means changing the other.
            do {
                var noteModels = NotesModels()
                noteModels._id = cursor.getInt(0)
                noteModels._notedata = cursor.getString(1)
                noteModels._createtime = cursor.getLong(2)
                noteModels._notecat = cursor.getInt(3)
                noteModels.note_type = cursor.getInt(4)
                notes.add(noteModels)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return notes
    }

    /**
     * The key is wrapped in % on both sides, so "ab" matches "xaby". The % and _ characters inside
     * the key still act as wildcards.
     */
    fun searchNotes(key: String): ArrayList<NotesModels> {
        // The pattern is passed as a bound argument, so quotes in key cannot break the SQL.
        var notes = ArrayList<NotesModels>()
        cursor = db.query(
            TB_NAME,
            arrayOf("_id", "notedata", "createtime", "notecat", "note_type")
            , "notedata like(?) and (istrash =0 or istrash is null) and (iscat=0 or iscat is null)"
            , arrayOf("%$key%")
            , null
            , null
            , "createtime desc"
        )

        if (cursor != null && cursor.moveToFirst()) {
            do {
                var noteModels = NotesModels()
                noteModels._id = cursor.getInt(0)
                noteModels._notedata = cursor.getString(1)
                noteModels._createtime = cursor.getLong(2)
                noteModels._notecat = cursor.getInt(3)
                noteModels.note_type = cursor.getInt(4)
                notes.add(noteModels)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return notes
    }

    /**
     * Because the sequence is seeded at 1, no row gets _id 0 or 1, which leaves those values free
     * as selectors. For example, 0 gives every live note, 1 gives the trash, and 5 gives live
     * notes whose notecat is 5.
     */
    fun getNotes(catid: Int): ArrayList<NotesModels> {
        if (catid == 0)
            return getNotes()
        if (catid == 1)
            return getTrashNotes()
        var notes = ArrayList<NotesModels>()
        cursor = db.query(
            TB_NAME,
            arrayOf(
                "_id",
                "notedata",
                "createtime",
                "notecat",
                "note_type"
            )
            , "(istrash =0 or istrash is null) and (iscat=0 or iscat is null) and notecat=$catid"
            , null
            , null
            , null
            , "createtime desc"
        )

        if (cursor != null && cursor.moveToFirst()) {
            do {
                var noteModels = NotesModels()
                noteModels._id = cursor.getInt(0)
                noteModels._notedata = cursor.getString(1)
                noteModels._createtime = cursor.getLong(2)
                noteModels._notecat = cursor.getInt(3)
                noteModels.note_type = cursor.getInt(4)
                notes.add(noteModels)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return notes
    }

    /**
     * Category rows live in the notes table, with the name in notedata and iscat=1. Blank names
     * are ignored, and so are names that already match a live category, which keeps names unique
     * among live categories.
     */
    fun addCatNote(catname: String?) {
        // Trimming with it <= ' ' strips control characters as well as spaces, so a name made only
        // of tabs or newlines counts as blank.
        if (catname == null || catname.trim { it <= ' ' } == "")
            return
        if (getCatByName(catname)._id > 0)
            return
        var cv = ContentValues()
        cv.put("notedata", catname)
        cv.put("createtime", Ult.getCurTime())
        cv.put("notecat", 0)
        cv.put("iscat", 1)
        db.insert(TB_NAME, null, cv)
    }

    /**
     * When no live category matches, the model is returned as newly constructed, with no fields
     * set from the cursor.
     */
    fun getCatByName(txt: String): NotesModels {
        var noteModels = NotesModels()
        cursor = db.query(
            TB_NAME,
            arrayOf("_id", "notedata", "createtime", "notecat", "iscat"),
            "(istrash =0 or istrash is null) and iscat=1 and notedata = ?"
            , arrayOf(txt)
            , null
            , null
            , null
        )

        if (cursor != null && cursor.moveToFirst()) {
            noteModels._id = cursor.getInt(0)
            noteModels._notedata = cursor.getString(1)
            noteModels._createtime = cursor.getLong(2)
            noteModels._notecat = cursor.getInt(3)
            noteModels._iscat = cursor.getInt(4) == 1
        }
        cursor?.close()
        return noteModels
    }

    /**
     * Only _id, name and createtime are copied; notecat is selected but left unread.
     */
    fun getCatNotes(): ArrayList<NotesModels> {
        var notes = ArrayList<NotesModels>()
        cursor = db.query(
            TB_NAME, arrayOf("_id", "notedata", "createtime", "notecat")
            , "(istrash =0 or istrash is null) and iscat=1"
            , null
            , null
            , null
            , "createtime desc"
        )

        if (cursor != null && cursor.moveToFirst()) {
            do {
                var noteModels = NotesModels()
                noteModels._id = cursor.getInt(0)
                noteModels._notedata = cursor.getString(1)
                noteModels._createtime = cursor.getLong(2)
                notes.add(noteModels)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return notes
    }

    /**
     * Only the category row is flagged; notes whose notecat points to it keep that value.
     */
    fun deleteCatNote(notesModels: NotesModels) {
        var cv = ContentValues()
        cv.put("istrash", 1)
        db.update(TB_NAME, cv, "_id=" + "${notesModels._id}", null)
    }

    /**
     * iscat is not filtered here, so trashed categories appear alongside trashed notes.
     */
    fun getTrashNotes(): ArrayList<NotesModels> {
        var notes = ArrayList<NotesModels>()
        cursor = db.query(
            TB_NAME,
            arrayOf(
                "_id",
                "notedata",
                "createtime",
                "notecat"
            )
            , "istrash=1"
            , null
            , null
            , null
            , "createtime desc"
        )

        if (cursor != null && cursor.moveToFirst()) {
            do {
                var noteModels = NotesModels()
                noteModels._id = cursor.getInt(0)
                noteModels._notedata = cursor.getString(1)
                noteModels._createtime = cursor.getLong(2)
                noteModels._notecat = cursor.getInt(3)
                // Setting _istrash makes deleteNote(NotesModels) remove this row for good instead
                // of flagging it again.
                noteModels._istrash = true
                notes.add(noteModels)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        return notes
    }

    /**
     * Permanently removes every flagged row, categories included.
     */
    fun emptyTrash() {
        db.delete(TB_NAME, "istrash=?"
            , arrayOf("1"))
    }

    /**
     * Saves the note with note_type 0.
     */
    fun saveNote(notedata: String?, catid: Int): Long {
        return saveNote(notedata, catid, 0)
    }

    /**
     * Returns -1 for blank text without writing; otherwise returns the result of
     * SQLiteDatabase.insert, which is the new row id, or -1 if the insert fails.
     */
    fun saveNote(notedata: String?, catid: Int, note_type: Int): Long {
        if (notedata == null || notedata.trim { it <= ' ' } == "")
            return -1
        var cv = ContentValues()
        cv.put("notedata", notedata)
        cv.put("createtime", Ult.getCurTime())
        cv.put("notecat", catid)
        cv.put("note_type", note_type)
        return db.insert(TB_NAME, null, cv)
    }

    /**
     * Same as the overload above, but stores the caller's time instead of the current time, which
     * sets where the note falls in the createtime ordering.
     */
    fun saveNote(
        notedata: String?,
        catid: Int,
        note_type: Int,
        time: Int
    ): Long {
        if (notedata == null || notedata.trim { it <= ' ' } == "")
            return -1
        var cv = ContentValues()
        cv.put("notedata", notedata)
        cv.put("createtime", time)
        cv.put("notecat", catid)
        cv.put("note_type", note_type)
        return db.insert(TB_NAME, null, cv)
    }

    /**
     * Soft delete: the row stays in the table and shows up in getTrashNotes.
     */
    fun deleteNote(id: Int) {
        var cv = ContentValues()
        cv.put("istrash", 1)
        db.update(TB_NAME, cv, "_id=$id", null)
    }

    fun clearAllNotes() {
        db.delete(TB_NAME, "", arrayOf())
    }

    /**
     * Clears the trash flag so the row shows up again in the live lists.
     */
    fun unduNote(idNote: Int) {
        var cv = ContentValues()
        cv.put("istrash", 0)
        db.update(TB_NAME, cv, "_id=$idNote", null)
    }

    /**
     * Only the text changes; createtime is kept, so the note keeps its place in the newest-first
     * order.
     */
    fun updateNote(_id_note: Int, data: String?) {
        var cv = ContentValues()
        cv.put("notedata", data)
        db.update(TB_NAME, cv, "_id=" + "${_id_note.toString()}", null)
    }

    /**
     * Moves a note to another category by rewriting notecat; the target id is not checked against
     * existing category rows.
     */
    fun updateNoteCat(idNote: Int, idCat: Int) {
        val cv = ContentValues()
        cv.put("notecat", idCat)
        db.update(TB_NAME, cv, "_id=$idNote", null)
    }

    /**
     * The action depends on the model's _istrash flag, not on the database. A model loaded from
     * getTrashNotes is deleted for good, while one from any other list is only flagged as trash.
     */
    fun deleteNote(note: NotesModels) {
        if (note._istrash) {
            db.delete(TB_NAME, "_id=?"
                , arrayOf(note._id.toString())
            )
        } else {
            var cv = ContentValues()
            cv.put("istrash", 1)
            db.update(TB_NAME, cv, "_id=" + "${note._id}", null)
        }
    }
}
