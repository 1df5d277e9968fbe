/*
 * Lists the app's external files folders, then its internal files folder, in a dialog window as
 * wide as the screen. Tapping a path saves it through StorageHelper.setDefaultSDPath and ends the
 * activity with RESULT_OK, putting the path in the extra "_select_path".
 */
package miveren.hlibs.android.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import miveren.hlibs.R;
import miveren.hlibs.android.helper.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's storage paths; the picked one becomes the default SD path and is returned
 * with RESULT_OK as extra "_select_path".
 */
public class StoragePicker extends FixedDialog {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hlibs_select_storage);
        final List<String> paths = new ArrayList<>();
        for (File dir : getExternalFilesDirs(null)) {
            // getExternalFilesDirs can return null for storage that is not mounted, so those
            // entries are skipped, and each kept path gets a trailing "/".
            if (dir != null) {
                paths.add(dir.getAbsolutePath() + "/");
            }
        }
        // The internal files folder is always added last, so the list is never empty.
        paths.add(getFilesDir().getAbsolutePath() + "/");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String path = paths.get(position);
            StorageHelper.setDefaultSDPath(this, path);
            setResult(RESULT_OK, new Intent().putExtra("_select_path", path));
            finish();
        });
        setContentView(listView);
    }
}
