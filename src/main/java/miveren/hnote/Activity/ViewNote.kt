/*
 * Shows one note whose id, text, type and trash flag arrive as intent extras, and lets the user
 * edit, trash, recategorize or share it from the toolbar menu. onCreate loads an optional
 * background image stored for the note's id, then sets up a single floating button in order:
 * restore for trashed notes, then open-link when the text has a web address, then copy for hashtag
 * notes, each later step replacing the earlier click handler. Edits are saved when the edit item
 * is toggled off or in finish, and a category picked in Cat is applied in onActivityResult.
 */
package miveren.hnote.Activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton

import miveren.hlibs.android.activity.HActivity
import miveren.hlibs.android.database.DbTable
import miveren.hlibs.android.display.HToast
import miveren.hlibs.android.helper.ShareStorage
import miveren.hnote.Application
import miveren.hnote.Common.Backable
import miveren.hnote.Common.DatabaseHandler
import miveren.hnote.Common.Globals
import miveren.hnote.DbTables.Db
import miveren.hnote.DbTables.Notes
import miveren.hnote.Models.BackgroundImage
import miveren.hnote.R
import miveren.hnote.databinding.ViewNoteBinding

import java.io.File

/**
 * Reads all of its state from the launching intent in onCreate; the menu handlers,
 * onActivityResult and finish dereference those fields with !!, so they depend on onCreate having
 * run first.
 */
class ViewNote : Backable() {
    var id:Int? = null
    lateinit var db: DbTable
    private var data:String? = null
    var menu: Menu? = null
    private var textViewContent: TextView? = null
    /**
     * True while the text view is enabled for editing; finish and the edit menu item write the
     * text back to the database only while this is true.
     */
    private var isEdit = false
    private var note: Notes? = null
    var istrash:Boolean? = null
    lateinit var layoutBinding: ViewNoteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = ViewNoteBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)
        layoutBinding.appbar.setExpanded(false, true)
        layoutBinding.collapsingLayout.layoutParams.let {
            // The collapsing area is 260dp tall when OneUI is enabled and 52dp otherwise, using
            // the system display density; at density 3.0 that is 780 or 156 pixels.
            it.height = if (HActivity.isEnableOneUI()) (Resources.getSystem().displayMetrics.density * 260).toInt()
            else (Resources.getSystem().displayMetrics.density * 52).toInt()
            // Assigning the params back is what applies the new height; changing the field alone
            // does not request a layout.
            layoutBinding.collapsingLayout.layoutParams = it
        }
        val toolbar: MaterialToolbar = layoutBinding.toolbar
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.setOnMenuItemClickListener { item -> onMenuItemSelected(item) }

        db = Db.initDb(this)

        // A missing extra gives id 0, which then takes part in every query and update below.
        id = intent.getIntExtra("ext_note_id", 0)
        data = intent.getStringExtra("ext_note_data")
        // Stored in the companion object, so the value is shared by all ViewNote instances and the
        // most recently opened note sets it.
        NTYPE = intent.getIntExtra("NTYPE", 0)
        istrash = intent.getBooleanExtra("ext_note_trash", false)

        textViewContent = findViewById(R.id.lb_noteview_data)
        textViewContent!!.text = data
        note = Notes(this, DatabaseHandler.getDbPath(this))
        val fab: FloatingActionButton = findViewById(R.id.fab)
        if(istrash!!) {
            fab.setImageResource(android.R.drawable.ic_menu_revert)
            fab.setOnClickListener {
                note!!.unduNote(id!!)
                finish()
            }
        } else fab.setVisibility(View.GONE)
        // The lookup is a raw where clause built from the id, e.g. id 7 gives "note_id=7"; a null
        // result means the note has no background.
        val b: BackgroundImage? = db.Get(BackgroundImage::class.java, ("note_id=" + id.toString()))
        if(b != null) {
            val path: String = ShareStorage(this).cacheFolder + "/" + b.filename
            val f = File(path)
            val layout : View = findViewById(R.id.filterpanel)
            if (f.exists()) {
                // The image file lives in the shared cache folder under the stored filename and is
                // skipped silently when the file is gone.
                val bitmap = BitmapFactory.decodeFile(f.path)
                layout.background = BitmapDrawable(resources, bitmap)
            }
        }
       if((data!!.contains("http://") || data!!.contains("https://")) && !istrash!!) {
           fab.setVisibility(View.VISIBLE)
           fab.setImageResource(R.drawable.ic_public)
           fab.setOnClickListener {
               // Open the first link found in the note, cut off at the next space or line break
               if(data!!.contains("http://")) {
                   var url: String = data!!.split("http://")[1]
                   url = "http://" + url.split(" ", "\n")[0]
                   val intent = Intent(
                           Intent.ACTION_VIEW,
                           Uri.parse(url)
                   )
                   startActivity(intent)
               } else if(data!!.contains("https://")) {
                   var url: String = data!!.split("https://")[1]
                   url = "https://" + url.split(" ", "\n")[0]
                   val intent = Intent(
                           Intent.ACTION_VIEW,
                           Uri.parse(url)
                   )
                   startActivity(intent)
               }
           }
       }
        // Checked after the link block, so for a hashtag note the copy action overrides both the
        // restore and the link handler on the same button.
        if (NTYPE == Application.NTYPE_HASH) {
            fab.setVisibility(View.VISIBLE)
            fab.setImageResource(R.drawable.ic_baseline_content_copy)
            fab.setOnClickListener {
                val clipData = ClipData.newPlainText("Hashtags", data)
                val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(clipData)
                HToast.Make(this, "Copy success!")
            }
        }
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            R.id.mnu_edit -> {
                // First tap unlocks the text and shows the save icon; the second tap locks it,
                // saves the text and updates the change token.
                if (!isEdit) {
                    textViewContent!!.isEnabled = true
                    item.setIcon(R.drawable.ic_vertical_align_bottom)
                } else {
                    textViewContent!!.isEnabled = false
                    item.setIcon(R.drawable.ic_mode_edit)
                    note!!.updateNote(id!!, textViewContent!!.text.toString())
                    Application.updateChangeToken(this)
                }
                isEdit = !isEdit
            }
            R.id.mnu_trash -> {
                // Deletes the note row first, then the cached background file and its record; a
                // failure while deleting the file is ignored, and the record is still removed.
                val note = Notes(this, DatabaseHandler.getDbPath(this))
                note.deleteNote(id!!)
                val path :String?
                val b: BackgroundImage? = db.Get(BackgroundImage::class.java, ("note_id=" + id.toString()))
                if(b != null) {
                    try {
                        path = ShareStorage(this).cacheFolder + "/" + b.filename
                        val f = File(path)
                        if (f.exists()) f.delete()
                    } catch (e: Exception) {
                        //ignore
                    }
                    db.Remove(b)
                }
                // Goes through the finish override below, so the result code is set here too.
                finish()
            }
            R.id.mnu_change_cat -> {
                val intent = Intent(this, Cat::class.java)
                intent.putExtra("isselect", true)
                // Request code 1 is not checked in onActivityResult; any result with RESULT_OK is
                // taken as a category choice.
                startActivityForResult(intent, 1)
            }
            R.id.mnu_share -> {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, this@ViewNote.data)
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_via))
                startActivity(shareIntent)
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // The chosen category id comes from the "data" extra, with 0 when it is absent.
            val selectedCatId = data!!.getIntExtra("data", 0)
            note!!.updateNoteCat(id!!, selectedCatId)
        }
    }

    override fun finish() {
        // Saves pending edits on every way of closing, including the toolbar back arrow, so
        // leaving edit mode by hand is not required.
        if(isEdit) {
            note!!.updateNote(id!!, textViewContent!!.text.toString())
            Application.updateChangeToken(this)
        }
        // This result code is set even when nothing changed, so the caller receives it on every
        // close.
        setResult(Globals.CODE_ACTV_CREATE_NOTE_RS, Intent())
        super.finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.viewnote, menu)
        this.menu = menu
        // Trashed notes are restored with the floating button, so the trash item is hidden for
        // them.
        if(istrash!!){
            menu.findItem(R.id.mnu_trash).isVisible = false
        }

        return true
    }


    companion object {
        private var NTYPE: Int = 0
    }
}
