/*
 * A dialog for one stored recording, found by the "_id" extra. It plays the recording with
 * MediaPlayer, shares the file through a chooser, or copies it into a folder the user picks.
 * stopPlayback releases the player and closes the dialog, so ending playback, whether by the
 * button, on completion, or in onStop, also dismisses the screen. The Save flow leaves through
 * startActivityForResult and comes back in onActivityResult, which uses selectedRecording loaded
 * in onCreate.
 */
package miveren.hnote.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import miveren.hlibs.android.database.DbTable;
import miveren.hlibs.android.dialog.FixedDialog;
import miveren.hlibs.android.display.ViewDroid;
import miveren.hnote.BuildConfig;
import miveren.hnote.DbTables.Db;
import miveren.hnote.Models.recording;
import miveren.hnote.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ViewVoiceNote extends FixedDialog {

    /**
     * Request code passed with the folder picker so its result can be told apart in
     * onActivityResult.
     */
    private static final int REQUEST_SAVE_FILE =1001 ;
    private DbTable dbTable;
    /**
     * Null means nothing is playing; the play button and onStop both branch on this.
     */
    private MediaPlayer mPlayer = null;
    private recording selectedRecording;

    /**
     * The View argument is ignored. Nulling mPlayer after release makes later checks read as idle,
     * and finish runs even when nothing was playing.
     */
    private void stopPlayback(View v) {
        if (mPlayer!=null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        finish();
    }

    /**
     * Leaving the screen during playback stops it and closes the dialog, so audio never keeps
     * playing in the background. Otherwise the dialog stays, so that the folder picked after Save
     * comes back to it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null) stopPlayback(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // The ACTION_OPEN_DOCUMENT_TREE intent was sent with the request code
        // REQUEST_SAVE_FILE. If the request code seen here doesn't match, it's the
        // response to some other intent, and the code below shouldn't run at all.
        if (resultCode == RESULT_OK) {
            // resultData is null when the picker returns no data.
            if (resultData != null && requestCode == REQUEST_SAVE_FILE) {
                Uri treeUri = resultData.getData();
                // The tree Uri gives access to the chosen folder, where a new document is created
                // for the copy.
                DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);
                // VoiceNote records AAC in MPEG-4, so the copy gets that MIME type and ".m4a".
                DocumentFile newFile = pickedDir.createFile("audio/mp4", selectedRecording.name + ".m4a");
                // The copy goes in 1024-byte chunks until read returns -1. Example: a 2500-byte
                // file is written as 1024, 1024 and 452 bytes.
                byte buffer[] = new byte[1024];
                try (OutputStream output = getContentResolver().openOutputStream(newFile.getUri());
                     InputStream input = new FileInputStream(selectedRecording.pathname)) {
                    int length;
                    while ((length = input.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                    output.flush();
                    output.close();
                    // The message joins the "file" string resource, the recording name and "
                    // saved!" with no space added after the resource text.
                    Toast.makeText(this, getString(R.string.file) + selectedRecording.name + " saved!", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    // A failed copy is only logged, so the user sees no toast.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_voice_note);
        dbTable = Db.initDb(this);

        // 0 is the default when the extra is missing. Returning here leaves the buttons without
        // listeners.
        int _id = getIntent().getIntExtra("_id",0);
        if (_id == 0) return;

        // The where clause is built from the integer id, giving the single row for this recording.
        selectedRecording = dbTable
                .Get(recording.class,"_id ="+_id);

        // The play toggle is the view with id btnStop; its text and icon switch between start and
        // stop.
        final Button btnPlay = findViewById(R.id.btnStop);
        final Button btnShare = findViewById(R.id.btnShare);
        final Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(v -> {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),ViewVoiceNote.REQUEST_SAVE_FILE);
        });
        btnShare.setOnClickListener(v -> {
            // Before Android N a plain file Uri is sent. From N on, passing a file Uri to another
            // app throws, so a content Uri is made through the FileProvider registered under the
            // application id plus ".files".
            File sharefile = new File(selectedRecording.pathname);
            Uri uri = Uri.fromFile(sharefile);

            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                        this,
                        BuildConfig.APPLICATION_ID + ".files",sharefile);
            }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent,getString(R.string.share_via)));
        });
        btnPlay.setOnClickListener(v -> {
            // When idle, the button switches to stop before playback begins. prepare is
            // synchronous, so start runs only after the file is ready.
            if (mPlayer == null) {
                btnPlay.setText(R.string.stop);
                btnPlay.setCompoundDrawables(ViewDroid.getDraw(R.drawable.ic_stop,24,this),null,null,null);
                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(selectedRecording.pathname);
                    mPlayer.prepare();
                    mPlayer.start();
                    // When the recording ends, the player is released and the dialog closes.
                    mPlayer.setOnCompletionListener(mp -> {
                        stopPlayback(null);
                    });
                } catch (IOException e) {
                    // After a failure mPlayer stays assigned, so the next click takes the stop
                    // branch.
                    e.printStackTrace();
                }
            } else {
                btnPlay.setText(R.string.start);
                stopPlayback(null);
            }
        });

    }

}
