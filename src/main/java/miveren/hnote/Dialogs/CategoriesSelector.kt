/*
 * Shows a bottom sheet of chips for choosing which notes to list, reports the choice as an integer
 * through callback, and then closes. The caller passes the current selection and whether only user
 * categories should show. onCreateView reads the category notes from the database and builds one
 * chip per entry, and onCreateDialog opens the sheet fully expanded. Fixed chips report 0 to 3 and
 * database categories report 4 or more in list order, so the caller must map indices back in that
 * same order.
 */
package miveren.hnote.Dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import miveren.hlibs.java.A
import miveren.hnote.Common.DatabaseHandler
import miveren.hnote.DbTables.Notes
import miveren.hnote.R

/**
 * current uses negative codes for built-in lists as checked below: -2 All, -4 Image, -3 Voice, -1
 * Trash; any other value is compared with category note ids. The default callback A {} does
 * nothing when a chip is tapped.
 */
class CategoriesSelector(val current: Int = -2,val userCategoryOnly:Boolean = false,val callback:A<Int> = A {}): BottomSheetDialogFragment() {
    companion object{
        const val TAG = "CatSelection"
    }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The framework re-creates the sheet without its caller's values and callback, so the
            // re-created one closes.
            if (savedInstanceState != null) dismiss()
        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
            val view = inflater.inflate(R.layout.modal_cats,container,false)
            val group = view.findViewById<ChipGroup>(R.id.chipGroup)
            // Categories are loaded again each time the view is created, and their order here
            // decides the index each one reports.
            val cats = Notes(requireContext(), DatabaseHandler.getDbPath(requireContext())).getCatNotes()
            // The All chip is added in every mode and always reports 0.
            val chip = Chip(requireContext())
            chip.text = "All"
            if (current == -2) chip.isSelected = true
            chip.setOnClickListener {
                callback.a(0)
                dismiss()
            }
            group.addView(chip)

            // When userCategoryOnly is true the Image, Voice and Trash chips are left out, but
            // category chips still start at index 4, so indices 1 to 3 never occur.
            if (!userCategoryOnly) {
                //Image
                run {
                    val chip = Chip(requireContext())
                    chip.text = "Image"
                    if (current == -4) chip.isSelected = true
                    chip.setOnClickListener {
                        callback.a(1)
                        dismiss()
                    }
                    group.addView(chip)
                }

                run {
                    val chip = Chip(requireContext())
                    chip.text = "Voice"
                    if (current == -3) chip.isSelected = true
                    chip.setOnClickListener {
                        callback.a(2)
                        dismiss()
                    }
                    group.addView(chip)

                }

                run {
                    val chip = Chip(requireContext())
                    chip.text = "Trash"
                    if (current == -1) chip.isSelected = true
                    chip.setOnClickListener {
                        callback.a(3)
                        dismiss()
                    }
                    group.addView(chip)
                }

            }
            // i starts at 4, after the four fixed indices; for example, the third category in the
            // list reports 6.
            var i = 4
            for (note in cats){
                val chip = Chip(requireContext())
                chip.text = note._notedata
                // A category chip is marked when its note id equals current, while its callback
                // reports its position index instead.
                if (note._id==current) chip.isSelected = true
                // index copies i so each listener keeps its own value; a lambda that captured the
                // var i directly would see its final count for every chip.
                val index = i
                chip.setOnClickListener {
                    callback.a(index)
                    dismiss()
                }
                i++
                group.addView(chip)
            }
            return view
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
            val behavior = bottomSheetDialog.behavior

            // Starting expanded shows all chips at once instead of the sheet's partly collapsed
            // default height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            return bottomSheetDialog
        }

}
