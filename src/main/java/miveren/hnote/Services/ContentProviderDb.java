/*
 * Serves the notes table to other apps as a content provider, and gates each operation with a
 * grant list kept in shared preferences. Every request passes a hash query parameter. The provider
 * reloads the grants, finds the entry whose hash field matches, and reads its permission string.
 * Permission "1" or "2" allows query and is reported back by getType, while only "2" allows
 * insert, update and delete. The database handle set in onCreate is shared by the four data
 * operations, and a request with no matching grant never reaches it.
 */
package miveren.hnote.Services;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import miveren.hlibs.android.database.DbTable;
import miveren.hlibs.java.JSON;
import miveren.hnote.DbTables.Db;
import miveren.hnote.Models.notes;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentProviderDb extends ContentProvider {
    private static String provider_auth ="miveren.hnote.db";
    /**
     * Notes database handle, assigned in onCreate only when a context exists and it is still null;
     * each data operation uses it only after the grant check passes.
     */
    private DbTable db;
    /**
     * Grant entries, each a JSON object with hash and permission fields. readGrants overwrites
     * this at the start of every request, and leaves the previous value if no context is available
     * then.
     */
    JSONArray list_hash;
    @Override
    public boolean onCreate() {
        Context context = getContext();
        if(context!=null) {
            // The grant list is read by each request through readGrants.
            if (db == null) {
                db = Db.initDb(getContext());
            }
        }
        return false;
    }


    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        readGrants();
        String hash =getHash(uri);
        // A blank or absent hash returns null before any grant lookup, since getHash maps an
        // absent parameter to "".
        if(hash.trim().equals(""))
            return null;
        // Picks the grant entry whose hash field equals the request's hash; obj is null when no
        // entry matches.
        JSONObject obj=JSON.getInArray(list_hash,(o)->JSON.getString(o,"hash").equals(hash));
        if(obj!=null){
            // Levels "1" and "2" both read. For example, a grant with hash ab12 and permission
            // "1", queried with ?hash=ab12, gets the notes cursor, while permission "0" gets null.
            // Projection, selection and sortOrder are not passed to getCursor.
            if(JSON.getString(obj,"permission").equals("1") ||JSON.getString(obj,"permission").equals("2"))
                    return db.getCursor(notes.class,null);
            return null;
        }
        return null;
    }
    /**
     * Grants change in GrantPermission and PermissionManager while the provider runs, so each
     * request reads the current list.
     */
    private void readGrants(){
        Context context = getContext();
        if(context!=null) {
            SharedPreferences shr = context.getSharedPreferences("hnote", Context.MODE_PRIVATE);
            list_hash = JSON.getJA(shr.getString("_allow_access_app", ""));
        }
    }
    /**
     * Returns the hash query parameter, or "" when it is absent, so every caller can test for
     * blankness with trim() and no null check; for example, ?hash=ab12 yields "ab12".
     */
    private String getHash(Uri uri){
        String hash = uri.getQueryParameter("hash");
        return hash == null ? "" : hash;
    }



    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        readGrants();
        String hash=getHash(uri);
        if(hash.trim().equals(""))
            return null;
        JSONObject obj=JSON.getInArray(list_hash,(o)->JSON.getString(o,"hash").equals(hash));
        if(obj!=null){
            if(JSON.getString(obj,"permission").equals("1") ||JSON.getString(obj,"permission").equals("2"))
                return "permission://?type="+JSON.getString(obj,"permission");
            return "permission://?type=0";
        }
        else
            return "permission://?type=0";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        readGrants();
        String hash=getHash(uri);
        if(hash.trim().equals(""))
            return null;
        JSONObject obj=JSON.getInArray(list_hash,(o)->JSON.getString(o,"hash").equals(hash));
        if(obj!=null){
            if( JSON.getString(obj,"permission").equals("2"))
            {
                return    Uri.parse("result://?value="+db.Insert(notes.class,contentValues));

            }
        }
        return null;
    }

    /**
     * For a level "2" grant, passes only selectionArgs to db.Remove and returns 1 without reading
     * any result from it. A blank hash, an unknown hash or a lower level returns -1.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        readGrants();
        String hash=getHash(uri);
        if(hash.trim().equals(""))
            return -1;
        JSONObject obj=JSON.getInArray(list_hash,(o)->JSON.getString(o,"hash").equals(hash));
        if(obj!=null) {
            if (JSON.getString(obj, "permission").equals("2")) {
                db.Remove(selectionArgs);
                return 1;
            }
        }
        return -1;
    }

    /**
     * Uses the same gate as delete: level "2" returns db.Update's result for the notes model with
     * the given values and selection string, and anything else returns -1. selectionArgs are not
     * forwarded.
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        readGrants();
        String hash=getHash(uri);
        if(hash.trim().equals(""))
            return -1;
        JSONObject obj=JSON.getInArray(list_hash,(o)->JSON.getString(o,"hash").equals(hash));
        if(obj!=null) {
            if (JSON.getString(obj, "permission").equals("2")) {
                return db.Update(notes.class, contentValues, selection);
            }
        }
        return -1;
    }
}
