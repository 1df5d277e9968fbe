/*
 * Builds the app's DbTable by registering four model classes, BackgroundImage, notes, recording
 * and images, and passing them with Globals.DB_VERSION to DbTable.createInstant; each call to
 * initDb builds a new list.
 */
package miveren.hnote.DbTables;

import android.content.Context;

import miveren.hlibs.android.database.DbTable;
import miveren.hnote.Common.Globals;
import miveren.hnote.Models.BackgroundImage;
import miveren.hnote.Models.images;
import miveren.hnote.Models.notes;
import miveren.hnote.Models.recording;

import java.util.ArrayList;
import java.util.List;

public class Db {
    static public DbTable initDb(Context context){
        List<Class> tables = new ArrayList<>();
        tables.add(BackgroundImage.class);
        tables.add(notes.class);
        tables.add(recording.class);
        tables.add(images.class);
        return DbTable.createInstant(context, tables, null, Globals.DB_VERSION);
    }
}
