/*
 * Shows one list at a time and sends each row to its own screen. onCreate sends a locked start
 * back to Loading. Otherwise it builds the adapter, with displayItem as the row binder and
 * removeItem as the second callback, and wires the category picker, search, add buttons,
 * pull-to-refresh and toolbar menu. reload reads the list named by the shared selectedCat, and
 * showList swaps it into the adapter and sets the title. onResume calls reload every time, so
 * changes made in other screens show on return. Rows are NotesModels, images or recording objects,
 * and displayItem, openItem and removeItem each branch on that type.
 */
package miveren.hnote.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import miveren.hlibs.android.database.DbTable
import miveren.hlibs.android.touch.Swipeable
import miveren.hlibs.java.A
import miveren.hlibs.java.A2
import miveren.hnote.Application
import miveren.hnote.Common.DatabaseHandler
import miveren.hnote.Common.Globals
import miveren.hnote.Common.Home
import miveren.hnote.DbTables.Db
import miveren.hnote.DbTables.Notes
import miveren.hnote.Dialogs.CategoriesSelector
import miveren.hnote.Models.NotesModels
import miveren.hnote.Models.images
import miveren.hnote.Models.recording
import miveren.hnote.R
import miveren.hnote.databinding.ActivityMainBinding
import miveren.hnote.databinding.DialogInputPassBinding

/**
 * The notes screen: lists the notes, images or recordings named by selectedCat, opens them, and
 * removes them by swipe.
 */
class Main : Home() {
    lateinit var binding: ActivityMainBinding
    private lateinit var notes: Notes
    private lateinit var db: DbTable
    /**
     * The adapter is typed Any because one list can hold notes, images or recordings.
     */
    private lateinit var listAdaptor: Swipeable<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only Loading's unlock paths set isAuth, so starting Main directly goes back to the lock.
        if (!Globals.isAuth) {
            startActivity(Intent(this, Loading::class.java))
            finish()
            // Returning here leaves binding, notes and db uninitialized. The isFinishing check in
            // onResume and the isInitialized check in onDestroy exist for this path.
            return
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // notes serves every note and category query and is closed in onDestroy; db reads and
        // removes the image and recording rows.
        notes = Notes(this, DatabaseHandler.getDbPath(this))
        db = Db.initDb(this)

        binding.lstNotes.layoutManager = LinearLayoutManager(this)
        // The rows are notes, images or recordings; the list is filled by reload in onResume.
        listAdaptor = Swipeable(this, ArrayList<Any>(), R.layout.item_noteviews,
                A2 { holder, data, i -> displayItem(holder!!, data!![i!!]) },
                A { item -> removeItem(item!!) }
        )
        listAdaptor.setSwipeable(binding.lstNotes)

        binding.mnuCats.setOnClickListener {
            // The selector receives the current selectedCat, and its callback stores the new
            // choice and reloads.
            CategoriesSelector(selectedCat) {
                // The selector reports 0 All, 1 Images, 2 Voices, 3 Trash, then categories from 4.
                selectedCat = when (it) {
                    0 -> -2
                    1 -> -4
                    2 -> -3
                    3 -> -1
                    else -> notes.getCatNotes()[it!! - 4]._id
                }
                reload()
            }.show(supportFragmentManager, CategoriesSelector.TAG)
        }
        binding.mnuSearch.setOnClickListener { showSearch() }

        binding.fabAddText.setOnClickListener { addText() }
        binding.mnuAddText.setOnClickListener { addText() }
        binding.fabAddHash.setOnClickListener { addHash() }
        binding.mnuAddShort.setOnClickListener { addHash() }
        binding.fabAddPicture.setOnClickListener { startActivity(Intent(this, PictureNote::class.java)) }
        binding.mnuAddImage.setOnClickListener { startActivity(Intent(this, PictureNote::class.java)) }
        binding.fabAddVoice.setOnClickListener { startActivity(Intent(this, VoiceNote::class.java)) }
        binding.mnuAddVoice.setOnClickListener { startActivity(Intent(this, VoiceNote::class.java)) }

        binding.swipeLayout.setOnRefreshListener {
            reload()
            // reload reads the database synchronously, so the spinner can be stopped as soon as it
            // returns.
            binding.swipeLayout.isRefreshing = false
            // With swipeSync on, a pull also opens the sync screen after refreshing the list.
            if (Application.swipeSync) startActivity(Intent(this, SyncSettings::class.java))
        }

        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.mnu_setting -> startActivity(Intent(this, Setting::class.java))
                R.id.action_settings -> startActivity(Intent(this, Settings::class.java))
                R.id.mnu_login_for_sync -> startActivity(Intent(this, SyncSettings::class.java))
                R.id.mnu_emptytrash -> {
                    // The list is read again so that the trash view empties at once.
                    notes.emptyTrash()
                    reload()
                }
            }
            // Every menu click is reported as handled, including ids not listed above.
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // A locked start has already been sent to Loading from onCreate.
        if (isFinishing) return
        // Settings may have changed the compact menu while Main was in the background.
        val compact = Application.compactMenu
        // Exactly one set of add controls is visible: the menu entries in compact mode, the
        // floating buttons otherwise.
        for (v in listOf(binding.mnuAddText, binding.mnuAddShort, binding.mnuAddImage, binding.mnuAddVoice)) {
            v.visibility = if (compact) View.VISIBLE else View.GONE
        }
        for (v in listOf(binding.fabAddText, binding.fabAddHash, binding.fabAddPicture, binding.fabAddVoice)) {
            v.visibility = if (compact) View.GONE else View.VISIBLE
        }
        // Runs on every resume, so notes added or edited in the screens started from here appear
        // on return.
        reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A locked start returns from onCreate before notes is set, so close runs only when it
        // exists.
        if (::notes.isInitialized) notes.close()
    }

    /**
     * Reads the list named by selectedCat from the database and shows it.
     */
    private fun reload() {
        // The four negative values are fixed views, and any other value is a category _id. If no
        // category has that _id any more, the title falls back to "".
        when (selectedCat) {
            -2 -> showList(ArrayList<Any>(notes.getNotes()), getString(R.string.allitem))
            -1 -> showList(ArrayList<Any>(notes.getTrashNotes()), getString(R.string.trash))
            -4 -> showList(readImages(), getString(R.string.images))
            -3 -> showList(readRecordings(), getString(R.string.voices))
            else -> showList(ArrayList<Any>(notes.getNotes(selectedCat)),
                    notes.getCatNotes().firstOrNull { it._id == selectedCat }?._notedata ?: "")
        }
    }

    private fun showList(list: ArrayList<Any>, title: String) {
        // The whole list is replaced and the adapter redrawn, with no per-row change events.
        listAdaptor.data = list
        listAdaptor.notifyDataSetChanged()
        // The same title goes to the activity, the toolbar, the collapsing layout and the compact
        // title text.
        setTitle(title)
        binding.toolbar.title = title
        binding.collapsingLayout.title = title
        binding.textTitleCompact.text = title
    }

    private fun readImages(): ArrayList<Any> {
        val list = ArrayList<Any>()
        // getColumnIndexOrThrow makes a missing column throw rather than read index -1.
        val cursor = db.getCursor(images::class.java, null)
        while (cursor.moveToNext()) {
            val image = images()
            image._id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
            image.pathname = cursor.getString(cursor.getColumnIndexOrThrow("pathname"))
            image.createtime = cursor.getInt(cursor.getColumnIndexOrThrow("createtime"))
            image.fsize = cursor.getString(cursor.getColumnIndexOrThrow("fsize"))
            image.name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
            list.add(image)
        }
        cursor.close()
        return list
    }

    private fun readRecordings(): ArrayList<Any> {
        val list = ArrayList<Any>()
        val cursor = db.getCursor(recording::class.java, null)
        while (cursor.moveToNext()) {
            val record = recording()
            record._id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
            record.pathname = cursor.getString(cursor.getColumnIndexOrThrow("pathname"))
            record.createtime = cursor.getInt(cursor.getColumnIndexOrThrow("createtime"))
            record.name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
            list.add(record)
        }
        cursor.close()
        return list
    }

    private fun displayItem(holder: Swipeable.ViewHolder, item: Any) {
        val title = holder.itemView.findViewById<TextView>(R.id.lb_noteview_title)!!
        val description = holder.itemView.findViewById<TextView>(R.id.lb_noteview_data)!!
        when (item) {
            is NotesModels -> {
                // As in NotesViews: line one is the title, line two the description, cut to 200.
                val lines = item._notedata.split("\n", limit = 3)
                // For example, "Shop\nmilk\neggs" splits into three parts, giving the title "Shop"
                // and the description "milk". A one-line note gets an empty description, and a
                // limit of 3 keeps any later lines together in the third part.
                var d = if (lines.size >= 2) lines[1] else ""
                // A 250-character second line shows its first 200 characters followed by "...".
                if (d.length > 200) d = d.substring(0, 200) + "..."
                title.text = lines[0]
                description.text = d
            }
            is images -> {
                title.text = item.name
                description.text = item.fsize
            }
            is recording -> {
                title.text = item.name
                description.text = item.pathname
            }
        }
        // The listener is set again on every bind and captures this item, so a reused holder opens
        // the row it now shows.
        holder.itemView.setOnClickListener { openItem(item) }
    }

    private fun openItem(item: Any) {
        when (item) {
            is NotesModels -> {
                val intent = Intent(this, ViewNote::class.java)
                // ViewNote gets the id, text, trash flag and type, so it can show the note without
                // another query.
                intent.putExtra(Globals.EXT_NOTE_ID, item._id)
                intent.putExtra(Globals.EXT_NOTE_DATA, item._notedata)
                intent.putExtra(Globals.EXT_NOTE_TRASH, item._istrash)
                intent.putExtra("NTYPE", item.note_type)
                startActivity(intent)
            }
            is images -> startActivity(Intent(this, PictureNote::class.java).putExtra("_id", item._id))
            is recording -> startActivity(Intent(this, ViewVoiceNote::class.java).putExtra("_id", item._id))
        }
    }

    /**
     * A note goes to the trash, or for good when it is already there; an image or recording row is
     * removed from its table.
     */
    private fun removeItem(item: Any) {
        if (item is NotesModels) notes.deleteNote(item)
        else db.Remove(item)
    }

    private fun addText() {
        val intent = Intent(this, AddNote::class.java)
        // A category id is passed only when a real category is shown, so All, Trash, Images,
        // Voices and search results pass none.
        if (selectedCat >= 0) intent.putExtra("id", selectedCat)
        startActivity(intent)
    }

    private fun addHash() {
        val intent = Intent(this, AddNote::class.java)
        // Differs from addText only by this note type.
        intent.putExtra("NTYPE", Application.NTYPE_HASH)
        if (selectedCat >= 0) intent.putExtra("id", selectedCat)
        startActivity(intent)
    }

    private fun showSearch() {
        val inputBinding = DialogInputPassBinding.inflate(layoutInflater)
        AlertDialog.Builder(this)
                .setTitle(R.string.search)
                .setView(inputBinding.root)
                .setPositiveButton(R.string.search) { _, _ ->
                    val word = inputBinding.input.text.toString()
                    // Search results replace the list without changing selectedCat, so the next
                    // reload shows the selected list again.
                    showList(ArrayList<Any>(notes.searchNotes(word)), getString(R.string.search) + ": " + word)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * selectedCat lives in the companion, so the chosen list is shared by all Main instances and
     * kept for the life of the process.
     */
    companion object {
        /**
         * The list shown: -2 All, -1 Trash, -4 Images, -3 Voices, otherwise a category _id.
         */
        @JvmField
        var selectedCat = -2
    }
}
