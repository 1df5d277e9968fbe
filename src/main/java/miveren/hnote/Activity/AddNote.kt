/*
 * Screen for writing a new note or hashtag entry, optionally with a background image picked from
 * the gallery; the note is saved only when the screen closes. onCreate sets up storage and
 * database handles, reads the category id and note type from the launching intent, and prefills
 * text shared through EXTRA_TEXT. A picked image is decoded and scaled in onActivityResult and
 * held in scaled_bitmap until finish(). finish() saves the text, writes the image row and JPEG if
 * both exist, bumps the application change token and returns RESULT_OK.
 */
package miveren.hnote.Activity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import miveren.hlibs.android.activity.HActivity
import miveren.hlibs.android.database.DbTable
import miveren.hlibs.android.helper.Random
import miveren.hlibs.android.helper.ShareStorage
import miveren.hlibs.android.helper.Ui
import miveren.hnote.Application
import miveren.hnote.Common.DatabaseHandler
import miveren.hnote.DbTables.Db
import miveren.hnote.DbTables.Notes
import miveren.hnote.Dialogs.CategoriesSelector
import miveren.hnote.Models.BackgroundImage
import miveren.hnote.Models.notes
import miveren.hnote.R
import miveren.hnote.databinding.ActivityAddNoteBinding
import java.io.FileOutputStream

class AddNote : HActivity() {
    /**
     * -2 stays as the value when the intent carries no "id" extra.
     */
    private var cat_id = -2
    /**
     * Set only after a gallery image decodes successfully; finish() stores an image only when this
     * is true.
     */
    private var hasimage = false
    private var scaled_bitmap: Bitmap? = null
    private lateinit var editTextNote: EditText
    var db: DbTable? = null
    var sharestorage: ShareStorage? = null

    lateinit var bindingLayout: ActivityAddNoteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (sharestorage == null) sharestorage = ShareStorage(this)
        if (db == null) db = Db.initDb(this)
        bindingLayout= ActivityAddNoteBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        bindingLayout.appbar.setExpanded(false, true)
        bindingLayout.collapsingLayout.apply {
            // The height is 260 dp with OneUI enabled, otherwise 52 dp; at density 3.0 that is 780
            // px or 156 px.
            layoutParams.height = if (isEnableOneUI) (260 * Resources.getSystem().displayMetrics.density).toInt() else (52 * Resources.getSystem().displayMetrics.density).toInt()
            // Reassigning the same params object makes the view apply the changed height.
            layoutParams = layoutParams
        }
        bindingLayout.toolbar.setNavigationOnClickListener {
            finish()
        }
        bindingLayout.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.mnu_change_cat -> {
                    showCatSelector()
                }
            }
            true
        }
        editTextNote = findViewById(R.id.txtNote)
        // -2 works as a sentinel here, so cat_id is replaced only when the caller actually passed
        // an id.
        val i = intent.getIntExtra("id", -2)
        if (i != -2) cat_id = i
        // Type 0 titles the screen for notes and NTYPE_HASH for hashtags; any other value leaves
        // the title unchanged.
        NTYPE = if (intent != null) intent.getIntExtra("NTYPE", 0) else 0
        when (NTYPE) {
            0 -> title = "Add Notes"
            Application.NTYPE_HASH -> title = "Add Hashtags"
        }
        handleSendText(intent!!)
    }
    fun handleSendText(intent: Intent) {
        try {
            val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
            if (sharedText != null) editTextNote.setText(sharedText)
        } catch (ignored: Exception) {

        }
    }
    /**
     * Opens the category dialog preselected with the current cat_id.
     */
    private fun showCatSelector(){
        CategoriesSelector(cat_id,true) {
        }.show(supportFragmentManager,"CatSelection")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.addnote, menu)
        return true
    }

    /**
     * Change category launches the Cat activity with request code 1, and its result lands in the
     * non-photo branch of onActivityResult.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mnu_change_cat -> {
                val i = Intent(this, Cat::class.java)
                i.putExtra("isselect", true)
                startActivityForResult(i, 1)
            }
            R.id.mnu_add_image -> {
                val gallery = Intent(Intent.ACTION_PICK)
                gallery.type = "image/*"
                startActivityForResult(gallery, SELECT_PHOTO)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Every request code other than SELECT_PHOTO is treated as a category selection result.
        if (requestCode == SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    val img_uri = data!!.data
                    val inp = contentResolver.openInputStream(img_uri!!)
                    val temp = BitmapFactory.decodeStream(inp)
                    inp?.close()
                    val image_w = temp.width
                    val image_h = temp.height
                    hasimage = true
                    // Example: a 2000x1000 image gives a ratio of 2.0, and on a 1080 px wide
                    // screen it is scaled to 1080x540.
                    val image_ratio = image_w.toFloat() / image_h.toFloat()
                    val display = windowManager.defaultDisplay
                    val outputX = Point()
                    display.getSize(outputX)
                    // Images wider than the screen are scaled down; narrower ones are kept unscaled.
                    scaled_bitmap = temp
                    if (image_w > outputX.x) {
                        scaled_bitmap = Bitmap.createScaledBitmap(temp, outputX.x, Math.round(outputX.x / image_ratio), false)
                        val filter_panel = findViewById<View>(R.id.filterpanel)
                        // Only scaled images get the 120 px top padding and the gradient
                        // background on the filter panel.
                        filter_panel.setPadding(0, 120, 0, 0)
                        filter_panel.setBackgroundResource(R.drawable.gradient)
                    }
                } catch (e: Exception) {
                    // Reached when, for example, the stream cannot be decoded and temp is null, so
                    // reading its width throws.
                    Ui.showToast(this, getString(R.string.add_img_failed))
                }
            }
        } else {
            try {
                // The picked category id comes in the "data" extra, defaulting to 0, and the title
                // becomes that row's notedata; a missing intent or row is silently ignored.
                cat_id = data!!.getIntExtra("data", 0)
                title = db!!.Get(notes::class.java, "_id = " + cat_id).notedata
            } catch (e: Exception) {
            }
        }
    }

    override fun finish() {
        // Closing by any route, toolbar navigation included, goes through here and saves the
        // current text.
        val notedata = findViewById<EditText>(R.id.txtNote).text.toString()
        val noteID = Notes(this, DatabaseHandler.getDbPath(this))
                .saveNote(notedata, cat_id, NTYPE)
        // A negative id from saveNote means nothing was saved, so no image is stored.
        if (noteID >= 0 && hasimage) {
            val file_name = Random.getRandomString(80)
            // If a row already uses the random 80-character name, the image is neither recorded
            // nor written.
            if (!db!!.Check(BackgroundImage::class.java,
                            "filename='$file_name'")) {
                // The database row is inserted before the file is written, so a failed write
                // leaves a row whose file is absent.
                db!!.Insert(BackgroundImage(noteID.toInt(), file_name))
                val file = sharestorage!!.cacheFolder + "/" + file_name
                try {
                    val out_stream = FileOutputStream(file)
                    scaled_bitmap!!.compress(Bitmap.CompressFormat.JPEG, 50, out_stream)
                    out_stream.close()
                } catch (ignored: Exception) {
                }
            }
        }
        // Runs on every close, whether or not a note or image was saved.
        Application.updateChangeToken(this)
        setResult(Activity.RESULT_OK, Intent())
        super.finish()
    }

    companion object {
        /**
         * Request code matched in onActivityResult to recognise the gallery pick.
         */
        private const val SELECT_PHOTO = 9328
        /**
         * Held in the companion, so it is shared by all instances and overwritten on each
         * onCreate.
         */
        private var NTYPE: Int = 0
    }
}
