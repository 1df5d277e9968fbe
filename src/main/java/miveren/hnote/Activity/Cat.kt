/*
 * Shows the stored categories in a swipeable list and lets the user add one by pressing Enter in
 * the text field. A category is deleted through the list's swipe callback. onCreate opens the
 * Notes store and then initEvents builds the Swipeable adapter over it. So the store must exist
 * before initEvents runs, and the adapter must exist before updateDisplayCat runs. When the
 * activity is started with the "isselect" extra set to true, tapping a row returns that category's
 * _id under "data" with RESULT_OK and closes the screen.
 */
package miveren.hnote.Activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import miveren.hlibs.android.touch.Swipeable
import miveren.hlibs.java.A
import miveren.hlibs.java.A2
import miveren.hnote.Common.Backable
import miveren.hnote.Common.DatabaseHandler
import miveren.hnote.DbTables.Notes
import miveren.hnote.Models.NotesModels
import miveren.hnote.R

class Cat : Backable() {
    var notes: Notes? = null
    var viewCatNotes: RecyclerView? = null
    lateinit var modelsSwipeable: Swipeable<NotesModels>
    private var isselect: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cat)
        val context: Context = this
        this.notes = Notes(context, DatabaseHandler.getDbPath(context))
        this.viewCatNotes = findViewById<RecyclerView>(R.id.lsvlistcat)
        this.viewCatNotes!!.let {
            it.layoutManager = LinearLayoutManager(context)
        }
        // The extra defaults to false, and then rows get no click handler, so the screen is used
        // only for adding and deleting.
        this.isselect = intent.getBooleanExtra("isselect", false)
        initEvents()
        updateDisplayCat()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate opens the Notes handle, so it is closed only when the activity is destroyed.
        notes!!.close()
    }

    private fun initEvents() {
        val et = findViewById<EditText>(R.id.txtaddcat)
        // Enter adds the typed category
        et?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                notes!!.addCatNote(et.text.toString())
                et.setText("")
                updateDisplayCat()
                et.requestFocus()
            }
            false
        }

        val context: Context = this
        // The row-binding lambda renders each item through displayCatItem. The other lambda passes
        // the swiped-away item to deleteCatNote, so its database row is removed as well.
        this.modelsSwipeable = Swipeable(context, notes!!.getCatNotes(), R.layout.item_catviews,
                A2 { holder, data, i -> displayCatItem(holder!!, data, i!!) },
                A { data -> notes!!.deleteCatNote(data!!) }
        );
        this.modelsSwipeable.setSwipeable(viewCatNotes);
    }

    fun displayCatItem(viewHolder: Swipeable.ViewHolder, data: MutableList<NotesModels>, i: Int) {
        if (isselect) {
            viewHolder.itemView.setOnClickListener { view ->
                val dataintent = Intent()
                // The position is read when the tap happens, not when the row is bound.
                dataintent.putExtra("data", data.get(viewHolder.adapterPosition)._id)
                setResult(Activity.RESULT_OK, dataintent)
                finish()
            }
        }
        // The title is taken from position i at bind time, while the click handler above reads the
        // position when the tap happens.
        viewHolder.itemView.findViewById<TextView>(R.id.lb_noteview_title).text = data.get(i)._notedata
    }

    fun updateDisplayCat() {
        // Reloads the whole list from the database rather than patching it, so every add
        // re-queries all categories.
        this.modelsSwipeable.data = notes!!.getCatNotes()
        this.modelsSwipeable.notifyDataSetChanged()
    }
}
