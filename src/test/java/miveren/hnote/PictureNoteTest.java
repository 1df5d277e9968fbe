/*
 * Checks PictureNote's camera path and its actions on stored pictures. Started without an "_id"
 * extra it asks for ACTION_IMAGE_CAPTURE, and the result sent back through the shadow decides
 * whether an images row and a JPEG file under ShareStorage are written. Started with an "_id" it
 * loads that row without the camera. Share and save are driven by menu clicks, using
 * VoiceNotesTest's file provider reset and folder picker.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import miveren.hlibs.android.helper.ShareStorage;
import miveren.hnote.Activity.PictureNote;
import miveren.hnote.DbTables.Db;
import miveren.hnote.Models.images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureNoteTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    // A new picture note asks the camera; its photo is stored as a file and a row; a cancelled camera stores nothing.
    @Test
    public void cameraPhotoIsStored() {
        PictureNote cancelled = Robolectric.buildActivity(PictureNote.class).setup().get();
        Intent cam = shadowOf(cancelled).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // With a cancelled result, Get with no condition finds no images row.
        shadowOf(cancelled).receiveResult(cam, Activity.RESULT_CANCELED, null);
        assertNull(Db.initDb(ctx).Get(images.class, null));

        PictureNote p = Robolectric.buildActivity(PictureNote.class).setup().get();
        cam = shadowOf(p).getNextStartedActivity();
        // A 6x4 bitmap in the "data" extra stands in for the camera result.
        Bitmap photo = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        shadowOf(p).receiveResult(cam, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        images row = Db.initDb(ctx).Get(images.class, null);
        // The row is named with an "IMG" prefix, its path is that name plus ".jpg" in
        // ShareStorage's files, the file is not empty, fsize is set, and the image view shows it.
        assertTrue(row.name.startsWith("IMG"));
        assertEquals(new ShareStorage(ctx).getFiles(row.name + ".jpg"), row.pathname);
        assertTrue(new File(row.pathname).length() > 0);
        assertNotNull(row.fsize);
        assertNotNull(((ImageView) p.findViewById(R.id.imgView)).getDrawable());
    }

    // A photo just taken shares; a stored picture opens without the camera, shares through the file provider and saves to a picked folder.
    @Test
    public void storedPictureShowsSharesAndSaves() throws Exception {
        // VoiceNotesTest's helper resets the file provider first.
        VoiceNotesTest.resetFileProvider();
        PictureNote p = Robolectric.buildActivity(PictureNote.class).setup().get();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
        images row = Db.initDb(ctx).Get(images.class, null);
        shadowOf(p).clickMenuItem(R.id.mnu_share);
        // Share on a photo just taken starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(p).getNextStartedActivity().getAction());

        PictureNote v = Robolectric.buildActivity(PictureNote.class,
                new Intent(ctx, PictureNote.class).putExtra("_id", row._id)).setup().get();
        // Opening by "_id" starts no camera intent.
        assertNull(shadowOf(v).getNextStartedActivity());
        assertNotNull(((ImageView) v.findViewById(R.id.imgView)).getDrawable());

        shadowOf(v).clickMenuItem(R.id.mnu_share);
        // The chooser wraps an ACTION_SEND intent in EXTRA_INTENT. Its stream URI comes from the
        // "miveren.hnote.files" authority.
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("miveren.hnote.files", stream.getAuthority());

        shadowOf(v).clickMenuItem(R.id.mnu_save);
        // Save starts a folder pick. Tree.pick answers it and returns the folder, whose copy must
        // match the stored file byte for byte.
        File dir = VoiceNotesTest.Tree.pick(v, shadowOf(v).getNextStartedActivity());
        assertArrayEquals(Files.readAllBytes(new File(row.pathname).toPath()),
                Files.readAllBytes(new File(dir, row.name + ".jpg").toPath()));
    }
}
