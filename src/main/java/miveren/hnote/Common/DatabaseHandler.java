/*
 * SQLiteOpenHelper subclass that opens the database at a path the caller gives, using
 * Globals.DB_VERSION; its create and upgrade hooks do nothing, and getDbPath picks that path from
 * the storage setting.
 */
package miveren.hnote.Common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import miveren.hlibs.android.helper.ShareStorage;
import miveren.hlibs.android.helper.StorageHelper;

public class DatabaseHandler extends SQLiteOpenHelper {
    protected SQLiteDatabase db;
    protected Cursor cursor;
    /**
     * Index 0 gives the bare name database, which SQLiteOpenHelper resolves inside the app's own
     * database folder; any other index asks ShareStorage for its path instead.
     */
    static public String getDbPath(Context context) {
        if (StorageHelper.getPathIndex(context) == 0) {
            return "database";
        }
        return new ShareStorage(context).getDbPath("database");
    }
    public DatabaseHandler(Context context, String dbpath) {
        super(context, dbpath, null, Globals.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
