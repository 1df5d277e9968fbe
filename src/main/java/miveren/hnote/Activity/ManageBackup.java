/*
 * Lists the files in the backup folder; swiping one deletes it and tapping one restores it over
 * the live database. initRv builds the list once and refreshes the same adaptor on later calls.
 * restoreDb asks for confirmation and then calls replaceDatabase, which ManagerSpaces also uses
 * for its restores. After a successful restore the process is ended, so the app starts again on
 * the restored data.
 */
package miveren.hnote.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.android.helper.ShareStorage;
import miveren.hlibs.android.list.SwipeableAdaptor;
import miveren.hlibs.android.models.UserConfigs;
import miveren.hnote.Common.Backable;
import miveren.hnote.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ManageBackup extends Backable
{
    private RecyclerView recyclerView;
    private static final int READ_REQUEST_CODE = 1627;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_backup);
        UserConfigs config = UserConfigs.getConfig(this);
        recyclerView = findViewById(R.id.rvListBackup);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initRv();
    }
    public void initRv()
    {
        String root = new ShareStorage(this).getBackupFolder();
        File[] fs = new File(root).listFiles();
        List<String> fps = new ArrayList<>();
        for(File f : fs)
            fps.add(f.getPath());
        // The adaptor is created once and kept in the field below. Later calls only replace its
        // data and notify it, so the RecyclerView keeps the same adaptor.
        if(swipeableAdaptor == null)
        {
            swipeableAdaptor = new SwipeableAdaptor<>(this, fps, R.layout.item_backup, (holder, path) -> {
                File file = new File(path);
                ((AppCompatTextView) holder.itemView.findViewById(R.id.txtTitle)).setText(file.getName());
                Date date = new Date(file.lastModified());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss");
                ((AppCompatTextView) holder.itemView.findViewById(R.id.txtDate)).setText(simpleDateFormat.format(date));
                // Tapping a row restores from that file. The second lambda is the swipe action and
                // deletes the file from disk.
                holder.itemView.setOnClickListener(v -> restoreDb(path));
            }, path -> new File(path).delete());
        }
        else
        {
            swipeableAdaptor.data.clear();
            swipeableAdaptor.data.addAll(fps);
            swipeableAdaptor.notifyDataSetChanged();
        }
        // Swipe handling is attached to the RecyclerView each time the list is built or refreshed.
        swipeableAdaptor.setSwipeable(recyclerView);
    }

    SwipeableAdaptor<String> swipeableAdaptor = null;

    public void restoreDb(String path)
    {
        new AlertDialog.Builder(this).setIcon(R.drawable.ic_notifications_black_24dp).setTitle(R.string.restore).setMessage(R.string.restore_warn)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    try
                    {
                        // The stream opened here is closed by replaceDatabase, which owns it once
                        // it is passed in.
                        replaceDatabase(this, new FileInputStream(path));
                        Toast.makeText(this,getString(R.string.backup) + " " + path + " " + getString(R.string.restored),Toast.LENGTH_LONG).show();
                        // The process ends right after the restore, so the next launch opens the
                        // database from the replaced file.
                        System.exit(0);
                        finish();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_LONG).show();
                    }
                }).setNegativeButton(R.string.no, null).show();
    }

    /**
     * Copies input beside the database and replaces the database with the copy only once it is
     * complete, so a failed read leaves the notes as they were. Used by every restore.
     */
    static void replaceDatabase(Context context, InputStream input) throws IOException
    {
        // The copy goes to the database path plus ".part"; for example ".../database" becomes
        // ".../database.part". It is renamed over the target at the end.
        String output = new ShareStorage(context).getDbPath("database");
        File part = new File(output + ".part");
        byte[] buffer = new byte[1024];
        // Try-with-resources closes both the caller's stream and the part file, even when the copy
        // fails.
        try(InputStream myInput = input; OutputStream myOutput = new FileOutputStream(part))
        {
            int length;
            // read returns -1 at the end of the stream, and each chunk of up to 1024 bytes is
            // written as it arrives.
            while((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }
        }
        catch(IOException e)
        {
            // On a read or write error the partial copy is removed and the error is rethrown, so
            // the database file is not changed.
            part.delete();
            throw e;
        }
        // renameTo reports failure by returning false instead of throwing, so the failure is
        // turned into an IOException and the caller shows its failure toast.
        if(!part.renameTo(new File(output)))
        {
            part.delete();
            throw new IOException("Could not replace " + output);
        }
    }
}
