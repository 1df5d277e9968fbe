/*
 * Robolectric tests for the recording activity VoiceNote and the stored-recording viewer
 * ViewVoiceNote, covering the microphone permission flow, the row saved per recording, saving into
 * a picked folder, playback and sharing. Private fields such as mRecorder and mPlayer are read by
 * reflection through field, and stored rows are counted through the app database. Tree fakes a
 * document-tree picker: pick must run first, because it registers the provider, sets the static
 * dir and hands the picker result to the activity. The activity's document creation then reaches
 * call, which routes the bytes written to the new document into a file in dir.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.widget.Button;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import miveren.hlibs.android.helper.StorageHelper;
import miveren.hnote.Activity.ViewVoiceNote;
import miveren.hnote.Activity.VoiceNote;
import miveren.hnote.DbTables.Db;
import miveren.hnote.Models.recording;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceNotesTest {
    /**
     * The one application context; the database, the granted permissions and the strings are all
     * read through it.
     */
    private final Application ctx = RuntimeEnvironment.getApplication();

    // The picked folder: documents created in it are files in dir under their display name.
    public static class Tree extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, not the test; pick sets it and
         * call writes into it.
         */
        static File dir;
        /**
         * The MIME type of the last document created, kept so the test can check it after saving.
         */
        static String mime;

        static File pick(Activity a, Intent request) throws Exception {
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
            // The provider is registered under the authority of the tree URI below, so document
            // calls on that URI reach call.
            Robolectric.buildContentProvider(Tree.class).create("tree.test");
            // The folder must exist before the result is delivered, because the test reads the
            // saved file right after pick returns.
            dir = Files.createTempDirectory("picked").toFile();
            shadowOf(a).receiveResult(request, Activity.RESULT_OK,
                    new Intent().setData(DocumentsContract.buildTreeDocumentUri("tree.test", "root")));
            return dir;
        }

        @Override public Bundle call(String method, String arg, Bundle in) {
            String name = in.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            mime = in.getString(DocumentsContract.Document.COLUMN_MIME_TYPE);
            // The display name becomes the child document id, so "Audio1.m4a" gives a document
            // whose bytes go to dir/Audio1.m4a; a repeated name truncates the earlier file.
            Uri doc = DocumentsContract.buildDocumentUriUsingTree(in.getParcelable(DocumentsContract.EXTRA_URI), name);
            try {
                shadowOf(getContext().getContentResolver()).registerOutputStream(doc,
                        new FileOutputStream(new File(dir, name)));
            } catch (java.io.IOException e) {
                // call cannot throw checked exceptions, so the IOException is wrapped.
                throw new RuntimeException(e);
            }
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, doc);
            return out;
        }

        /**
         * Returning true marks the provider ready; the other members are unused stubs, since only
         * call is reached.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    // FileProvider caches its roots statically, so it would keep an earlier test's data folder.
    static void resetFileProvider() throws Exception {
        // The cache map is private and static, so it is cleared by reflection before a test that
        // shares through the provider.
        Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only looks at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private int recordings() {
        // A null filter counts every stored recording row.
        return Db.initDb(ctx).getCursor(recording.class, null).getCount();
    }

    // With the microphone allowed it records at once; Stop stores one row and closes, onStop adds none.
    @Test
    public void recordsAndStoresRowOnStop() throws Exception {
        // Granted before setup, because the activity starts recording during its creation when the
        // permission is already held.
        shadowOf(ctx).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<VoiceNote> c = Robolectric.buildActivity(VoiceNote.class).setup();
        MediaRecorder r = (MediaRecorder) field(c.get(), "mRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(r).getState());
        c.get().findViewById(R.id.btnStop).performClick();
        assertTrue(c.get().isFinishing());
        // Stopping after the Stop click checks that onStop does not store a second row: the count
        // stays 1.
        c.pause().stop();
        assertEquals(1, recordings());
        recording row = Db.initDb(ctx).Get(recording.class, null);
        assertTrue(row.name.startsWith("Audio"));
        // The stored path is the first storage path, then the name, then ".m4a".
        assertEquals(StorageHelper.getFirstSDPath(ctx) + row.name + ".m4a", row.pathname);
    }

    // Mend 6: without the permission it asks, records once granted, and closes when refused.
    @Test
    public void asksMicrophonePermission() throws Exception {
        // No permission is granted, so setup ends with a request instead of a recorder.
        VoiceNote v = Robolectric.buildActivity(VoiceNote.class).setup().get();
        PermissionsRequest req = shadowOf(v).getLastRequestedPermission();
        assertEquals(200, req.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, req.requestedPermissions);
        assertFalse(v.isFinishing());
        assertNull(field(v, "mRecorder"));
        shadowOf(ctx).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The result is delivered by hand with the request code 200 that the activity asked with.
        v.onRequestPermissionsResult(200, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ShadowMediaRecorder.STATE_RECORDING,
                shadowOf((MediaRecorder) field(v, "mRecorder")).getState());

        shadowOf(ctx).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // A second activity, built after the permission is denied, checks the refused branch.
        VoiceNote d = Robolectric.buildActivity(VoiceNote.class).setup().get();
        d.onRequestPermissionsResult(200, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(d.isFinishing());
        // Neither activity stored a row, because neither was stopped through its Stop button.
        assertEquals(0, recordings());
    }

    // A stored recording saves to a picked folder (the dialog waits behind the picker), plays (second press stops and closes), shares through the file provider.
    @Test
    public void viewPlaysSharesAndSaves() throws Exception {
        resetFileProvider();
        // Known bytes are written so that the copy saved in the picked folder can be compared.
        File f = new File(StorageHelper.getFirstSDPath(ctx) + "Audio1.m4a");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("voice-bytes".getBytes());
        }
        recording rec = new recording();
        rec.pathname = f.getPath();
        rec.name = "Audio1";
        long id = Db.initDb(ctx).Insert(rec);
        // Registers a 5000 ms duration with no preparation delay for this path; without it the
        // shadow player has no media for the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<ViewVoiceNote> c = Robolectric.buildActivity(ViewVoiceNote.class,
                new Intent(ctx, ViewVoiceNote.class).putExtra("_id", (int) id)).setup();
        ViewVoiceNote v = c.get();

        v.findViewById(R.id.btnSave).performClick();
        Intent pickFolder = shadowOf(v).getNextStartedActivity();
        // Pausing and stopping stands for the picker covering the viewer, which must not finish
        // while it waits.
        c.pause().stop();
        assertFalse(v.isFinishing());
        File dir = Tree.pick(v, pickFolder);
        assertEquals("voice-bytes", new String(Files.readAllBytes(new File(dir, "Audio1.m4a").toPath())));
        assertEquals("audio/mp4", Tree.mime);
        // Brings the viewer back to the foreground after the picker result.
        c.restart().resume();

        // The same button plays and stops; after the first press its label is the stop string.
        Button play = v.findViewById(R.id.btnStop);
        play.performClick();
        assertEquals(ctx.getString(R.string.stop), play.getText().toString());
        assertTrue(((MediaPlayer) field(v, "mPlayer")).isPlaying());

        v.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("miveren.hnote.files", stream.getAuthority());

        play.performClick();
        assertTrue(v.isFinishing());
    }
}
