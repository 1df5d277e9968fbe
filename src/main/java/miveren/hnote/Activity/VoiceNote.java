/*
 * A dialog that records microphone audio as AAC in an MPEG-4 ".m4a" file as soon as RECORD_AUDIO
 * is available. If the permission is missing, it asks first and starts only from the grant
 * callback. Stopping, by the button or by leaving the screen, inserts a recording row with the
 * path, name and creation time, releases the recorder, and closes the dialog.
 */
package miveren.hnote.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import miveren.hlibs.android.database.DbTable;
import miveren.hlibs.android.dialog.FixedDialog;
import miveren.hlibs.android.helper.StorageHelper;
import miveren.hlibs.java.Ults;
import miveren.hnote.DbTables.Db;
import miveren.hnote.Models.recording;
import miveren.hnote.R;

import java.io.IOException;

public class VoiceNote extends FixedDialog {
    private DbTable dbTable;
    /**
     * Non-null only between a successful prepare and stopRecording; stopRecording uses this to
     * decide whether there is a recording to save.
     */
    private MediaRecorder mRecorder;

    /**
     * Full output path, stored as the row's pathname.
     */
    private String mFileName;
    /**
     * File name without the extension, stored as the row's name.
     */
    private String mName;

    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};
    private boolean permissionToRecordAccepted = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the recording and saves it. If nothing was recording, only
        // finish runs.
        stopRecording(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_note);
        dbTable =  Db.initDb(this);
        findViewById(R.id.btnStop).setOnClickListener(this::stopRecording);
        // The permission request does not block: without the permission, recording starts from
        // onRequestPermissionsResult once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, permissions, REQUEST_RECORD_AUDIO_PERMISSION);
            return;
        }
        startRecording();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, is treated as a denial
        // and closes the dialog.
        permissionToRecordAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (permissionToRecordAccepted) startRecording();
        else finish();
    }

    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Audio settings: 44100 Hz sampling and 64000 bits per second.
        mRecorder.setAudioSamplingRate(44100);
        mRecorder.setAudioEncodingBitRate(64000);
        //TODO: check external storage access
        mFileName = StorageHelper.getFirstSDPath(this);
        mName = "Audio"+System.currentTimeMillis();
        mFileName += mName+".m4a";
        mRecorder.setOutputFile(mFileName);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // AAC in an MPEG-4 container matches the ".m4a" extension.
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            // An unprepared recorder can't start, so nothing is recorded and the dialog closes.
            mRecorder.release();
            mRecorder = null;
            finish();
            return;
        }

        mRecorder.start();
    }

    private void stopRecording(View view) {
        // mRecorder is null if recording never started or was already stopped, so one recording is
        // inserted at most once, even though onStop also runs after the button closes the dialog.
        if (mRecorder != null){
            recording selectedRecording = new recording();
            selectedRecording.pathname = mFileName;
            selectedRecording.name=mName;
            selectedRecording.createtime = Ults.getIntTimeSpan();
            // The row is inserted before stop, so it exists even when stop throws.
            dbTable.Insert(selectedRecording);
            // stop finishes the MPEG-4 file; it throws when nothing was recorded yet.
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {}
            mRecorder.release();
            mRecorder = null;
        }
        finish();
    }
}
