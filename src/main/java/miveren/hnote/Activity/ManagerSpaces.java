/*
 * Dialog-style activity for backing up and restoring the notes database. A backup is either a
 * plain file copy into the default backup folder or, through saveData, a copy into a folder the
 * user picks with the document tree picker. A restore comes from a document the user opens or from
 * a path returned in a result, and goes through ManageBackup.replaceDatabase before the process
 * exits. onActivityResult tells these flows apart by request code and treats any other successful
 * result as a request to run the backup again.
 */
package miveren.hnote.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import miveren.hlibs.android.dialog.FixedDialog;
import miveren.hlibs.android.dialog.StoragePicker;
import miveren.hlibs.android.helper.ShareStorage;
import miveren.hlibs.android.helper.StorageHelper;
import miveren.hlibs.android.models.UserConfigs;
import miveren.hnote.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ManagerSpaces extends FixedDialog
{
    /**
     * REQUEST_SAVE_FILE and REQUEST_OPEN_FILE select the save and open branches of
     * onActivityResult.
     */
    private static final int REQUEST_SAVE_FILE = 1001,REQUEST_OPEN_FILE = 1002,
            WRITE_REQUEST_CODE = 300,
            REQUEST_WRITE_STORAGE = 1923;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_spaces);
        UserConfigs config = UserConfigs.getConfig(this);
    }

    public void backupData(View view)
    {
        String sd = StorageHelper.getDefaultSDPath(this);
        // An empty string from getDefaultSDPath means no default storage was found, so
        // StoragePicker is opened with code 109. Its successful result reaches the last branch of
        // onActivityResult, which calls backupData again.
        if(!"".equals(sd))
            initCopy(new ShareStorage(this).getBackupFolder());
        else
            startActivityForResult(new Intent(this, StoragePicker.class),109);
    }

    public void restoreData(View view)
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_OPEN_FILE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData)
    {
        if(resultCode == RESULT_OK && resultData != null && requestCode == REQUEST_SAVE_FILE)
        {
            // Save branch: creates a new file in the chosen folder, named "db_backup" plus the
            // current time in milliseconds plus ".hnotedb", and copies the database into it in
            // 1024-byte chunks.
            DocumentFile root = DocumentFile.fromTreeUri(this,resultData.getData());
            // The first argument to createFile is the MIME type given to the new document.
            root = root.createFile("hnote/hnotedb","db_backup" + System.currentTimeMillis() + ".hnotedb");
            ShareStorage storage = new ShareStorage(this);
            String input = storage.getDbPath("database");
            InputStream myInput;
            OutputStream myOutput = null;
            byte[] buffer = new byte[1024];
            try
            {
                myOutput = getContentResolver().openOutputStream(root.getUri());
                myInput = new FileInputStream(input);
                int length;
                while((length = myInput.read(buffer)) > 0)
                {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        else if(resultCode == RESULT_OK && resultData != null && requestCode == 1009)
        {
            // A result with code 1009 carries a file path in the "_select_path" extra, and that
            // file is restored at once with no confirmation dialog.
            String path = resultData.getStringExtra("_select_path");
            try
            {
                ManageBackup.replaceDatabase(this, new FileInputStream(path));
                Toast.makeText(this,getString(R.string.backup) + " " + path + " " + getString(R.string.restored),Toast.LENGTH_LONG).show();
                System.exit(0);
                finish();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_LONG).show();
            }
        }
        else if(resultCode == RESULT_OK && resultData != null && requestCode == REQUEST_OPEN_FILE)
        {
            // Open branch: the chosen document is read only after the user confirms the restore
            // warning.
            DocumentFile root = DocumentFile.fromSingleUri(this,resultData.getData());

            new AlertDialog.Builder(this).setIcon(R.drawable.ic_notifications_black_24dp).setTitle(R.string.restore).setMessage(R.string.restore_warn)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        try
                        {
                            // replaceDatabase closes the content stream whether the copy succeeds
                            // or fails.
                            ManageBackup.replaceDatabase(this, getContentResolver().openInputStream(root.getUri()));
                            Toast.makeText(this,getString(R.string.backup) + " " + root.getName() + " " + getString(R.string.restored),Toast.LENGTH_LONG).show();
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
        else if(resultCode == RESULT_OK && resultData != null)
        {
            // Any other successful result, including the StoragePicker result with code 109, runs
            // the backup again.
            backupData(null);
        }
    }

    public void saveData(View view)
    {
        // The user picks a folder rather than a file, and the save branch creates the backup file
        // inside that folder.
        startActivityForResult(new Intent(android.content.Intent.ACTION_OPEN_DOCUMENT_TREE),REQUEST_SAVE_FILE);
    }
    void initCopy(String out_put)
    {
        ShareStorage storage = new ShareStorage(this);
        String input = storage.getDbPath("database");
        // out_put is joined to the file name with no separator, so it must end with one:
        // "/x/backups/" gives "/x/backups/db_backup<millis>.hnotedb".
        String output = out_put + "db_backup" + System.currentTimeMillis() + ".hnotedb";
        InputStream myInput;
        OutputStream myOutput;
        byte[] buffer = new byte[1024];
        try
        {
            myInput = new FileInputStream(input);
            myOutput = new FileOutputStream(output);
            int length;
            while((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }
            myOutput.close();
            myOutput.flush();
            myInput.close();
            Toast.makeText(this,getString(R.string.backup) + " " + output + " " + getString(R.string.create),Toast.LENGTH_LONG).show();
            // The activity closes only after a successful copy. On an error it stays open and only
            // the stack trace is logged.
            finish();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

}
