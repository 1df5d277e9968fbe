package miveren.hlibs.android.helper;

import android.content.Context;

import java.io.File;

/**
 * Paths of the app's files on the storage chosen through StorageHelper.
 */
public class ShareStorage {
    private final Context context;

    public ShareStorage(Context context) {
        this.context = context;
    }

    /**
     * Full path of the database file name. Index 0 is the app's own databases folder; index n
     * above 0 is the n-th external files folder, falling back to the databases folder when that
     * storage is not there.
     */
    public String getDbPath(String name) {
        int index = StorageHelper.getPathIndex(context);
        if (index > 0) {
            File[] dirs = context.getExternalFilesDirs(null);
            // The index is 1-based here, so index 1 is dirs[0]. Index 2 with only one external
            // folder falls back to the databases folder.
            if (dirs != null && index <= dirs.length && dirs[index - 1] != null) {
                return new File(dirs[index - 1], name).getPath();
            }
        }
        // Index 0, a negative index, or storage that is not mounted all end up in the app's
        // databases folder.
        return context.getDatabasePath(name).getPath();
    }

    /**
     * The app's cache folder, without a trailing "/".
     */
    public String getCacheFolder() {
        File dir = context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * The backup folder, ending in "/" and created if missing: "backup/" under the SD path picked
     * in StoragePicker, or under the app's files folder when none was picked.
     */
    public String getBackupFolder() {
        String root = StorageHelper.getDefaultSDPath(context);
        // An empty stored path means nothing was picked in StoragePicker yet.
        if ("".equals(root)) {
            root = context.getFilesDir().getPath();
        }
        // getFilesDir paths have no trailing "/" while picked paths do. This makes both end in
        // exactly one.
        if (!root.endsWith("/")) {
            root += "/";
        }
        String folder = root + "backup/";
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return folder;
    }

    /**
     * Full path of name in the app's files folder.
     */
    public String getFiles(String name) {
        return new File(context.getFilesDir(), name).getPath();
    }
}
