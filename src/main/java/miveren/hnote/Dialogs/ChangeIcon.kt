/*
 * Lets the user pick an app icon from a bottom sheet of checkable chips and passes the chosen
 * entry back through callback before closing. Each entry of icons is read as three strings: the
 * first is compared with Application.appIcon to check the current icon, the second is parsed as a
 * drawable resource id for the chip icon, and the third is the label. The sheet opens expanded,
 * and a warning card appears on platforms older than Android 7.1.
 */
package miveren.hnote.Dialogs

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import miveren.hlibs.android.HContext
import miveren.hlibs.java.A
import miveren.hnote.Application
import miveren.hnote.R

/**
 * Both parameters have defaults so the fragment can be built without arguments; with the empty
 * default array no chips are shown.
 */
internal class ChangeIcon(
        val icons:Array<Array<String>> = arrayOf(),
        val callback:A<Array<String>> = A {}
        ) : BottomSheetDialogFragment() {
    companion object{
        const val TAG = "ChangeIcon"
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
        val view = inflater.inflate(R.layout.modal_select_app_icon,container,false)
        val group = view.findViewById<ChipGroup>(R.id.chipGroup)

        // N_MR1 is API level 25, Android 7.1; the warning card is shown only below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            view.findViewById<MaterialCardView>(R.id.card_warning).visibility = View.VISIBLE
        }
        for (i in icons) {

            val chip = Chip(requireContext())
            chip.isCheckable = true
            chip.text = i[2]
            // toInt throws NumberFormatException if the second string is not a whole number, so
            // callers must put a resource id there.
            chip.chipIcon = HContext.DrawableCompat(requireContext(),i[1].toInt())
            // Only entries whose first string equals the stored app icon start checked; if none
            // match, no chip is checked.
            if (i[0] == Application.appIcon) {
                chip.isChecked = true
            }
            chip.setOnClickListener {
                // The whole three-string entry, not just its first string, is handed to callback.
                callback.a(i)
                dismiss()
            }
            group.addView(chip)
        }
        if (Build.BRAND == "BLACKBERRY"){
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior

        // Expanded at start so the full chip list and warning card are visible without dragging.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomSheetDialog
    }
}
