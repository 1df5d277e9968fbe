/*
 * Shows a picture note: either an existing one from the images table or a new photo taken with the
 * camera. With an "_id" extra greater than zero, the row is loaded and its file is displayed.
 * Otherwise the camera is launched, its result is saved as a JPEG in app storage, and a new images
 * row is inserted. The images field holds the current picture, and the share and save menu items
 * act on it, so they need either a loaded row or a saved photo.
 */
package miveren.hnote.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import miveren.hlibs.android.activity.HActivity;
import miveren.hlibs.android.database.DbTable;
import miveren.hlibs.android.display.ImageHelpers;
import miveren.hlibs.android.helper.ShareStorage;
import miveren.hlibs.android.helper.Storages;
import miveren.hlibs.android.helper.Ui;
import miveren.hlibs.java.Ults;
import miveren.hnote.DbTables.Db;
import miveren.hnote.Models.images;
import miveren.hnote.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureNote extends HActivity
{
    private ImageView imgView;
    /**
     * The two request codes differ so that onActivityResult can tell a camera result from a
     * save-folder result.
     */
    private static final int CAMERA_REQUEST = 1001,REQUEST_SAVE_FILE = 1002;
    images images;
    private DbTable db;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_note);
        db = Db.initDb(this);
        imgView = findViewById(R.id.imgView);
        // A missing extra gives 0, which takes the camera path.
        int img_id = getIntent().getIntExtra("_id",0);
        if(img_id > 0)
        {
            // The row is selected with a where clause built from the id, for example "_id=12".
            images = db.Get(images.class,"_id=" + img_id);

            imgView.setImageBitmap(ImageHelpers.loadBitmap(images.pathname));
        }
        else
        {
            try
            {
                // Starting the capture can throw when no app handles the intent. The user then
                // sees a toast and the screen stays empty.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent,CAMERA_REQUEST);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                Ui.showToast(this,getString(R.string.unable_start_camera));
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.picture_view,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item == null)
            return false;
        int id = item.getItemId();
        if(id == R.id.mnu_share)
        {
            File f = new File(images.pathname);
            Uri uri = Uri.fromFile(f);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                uri = FileProvider.getUriForFile(this, "miveren.hnote.files", f);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
        }
        if(id == R.id.mnu_save)
            startActivityForResult(new Intent(android.content.Intent.ACTION_OPEN_DOCUMENT_TREE),REQUEST_SAVE_FILE);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode == RESULT_OK && data != null && requestCode == REQUEST_SAVE_FILE)
        {
            DocumentFile root = DocumentFile.fromTreeUri(this,data.getData());
            // The new document gets the picture's name plus ".jpg"; for example "IMG1234" becomes
            // "IMG1234.jpg".
            root = root.createFile("image/jpeg",images.name + ".jpg");
            InputStream myInput;
            OutputStream myOutput = null;
            byte[] buffer = new byte[1024];
            try
            {
                myOutput = getContentResolver().openOutputStream(root.getUri());
                myInput = new FileInputStream(images.pathname);
                int length;
                while((length = myInput.read(buffer)) > 0)
                {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
                Toast.makeText(this,getString(R.string.file) + images.name + " saved!",Toast.LENGTH_LONG).show();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        if(requestCode == CAMERA_REQUEST && resultCode == RESULT_OK)
        {
            // With no output location set, the camera returns only a small bitmap in the "data"
            // extra, and that bitmap is what gets saved.
            Bitmap photo = (Bitmap)data.getExtras().get("data");
            imgView.setImageBitmap(photo);
            String ref_name;
            if(photo != null)
            {
                ref_name = "IMG" + System.currentTimeMillis();
                String img_path = new ShareStorage(this).getFiles(ref_name + ".jpg");
                FileOutputStream out = null;
                try
                {
                    out = new FileOutputStream(img_path);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);

                }
                catch(Exception e)
                {

                }
                finally
                {
                    try
                    {
                        // If the file could not be opened, nothing was written, so no row is
                        // inserted.
                        if(out == null)
                            return;
                        out.flush();
                        out.close();
                        images img = new images();
                        img.createtime = Ults.getIntTimeSpan();
                        img.name = ref_name;
                        img.pathname = img_path;
                        // The size is read from the written file after it is closed and is stored
                        // in formatted form.
                        img.fsize = Storages.formatSize(new File(img_path).length());
                        db.Insert(img);
                        // Pointing images at the new row lets share and save act on the photo just
                        // taken.
                        images = img;
                    }
                    catch(IOException e)
                    {
                    }
                }
            }
        }
    }
}
