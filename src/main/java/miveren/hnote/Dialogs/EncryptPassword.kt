/*
 * Collects an encryption password in a bottom sheet and hands the text to callback when save is
 * pressed, then closes. The field starts with Application.encPassword, a button toggles between
 * hidden and visible input, and an import button appears only when LocalEncryptKeySharing returns
 * non-empty shared text. The sheet opens expanded.
 */
package miveren.hnote.Dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText

import miveren.hlibs.java.A
import miveren.hnote.Application
import miveren.hnote.Providers.LocalEncryptKeySharing
import miveren.hnote.R

/**
 * callback receives the field text as it stands, including an empty string if the field was
 * cleared.
 */
internal class EncryptPassword(
        val callback: A<String> = A {}
        ):BottomSheetDialogFragment() {
    companion object{
        const val TAG = "EncryptPassword"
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
        val view = inflater.inflate(R.layout.modal_encrypt_password,container,false)

        // Prefilling with the stored password means that pressing save without edits returns the
        // same value.
        view.findViewById<TextInputEditText>(R.id.textPassword).setText(
            Application.encPassword)
        view.findViewById<Button>(R.id.btn_save).setOnClickListener {
            // The field is read at tap time, so the text typed by then is what callback gets.
            callback.a(view.findViewById<TextInputEditText>(R.id.textPassword).text.toString())
            dismiss()
        }

        view.findViewById<Button>(R.id.btn_password_visible).setOnClickListener{
            val passwordEditText = view.findViewById<TextInputEditText>(R.id.textPassword)
            // Only a text password inputType counts as hidden. Any other value, including one with
            // extra flags, is switched to a text password on the next tap.
            if (passwordEditText.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                // Plain TYPE_CLASS_TEXT shows the characters.
                passwordEditText.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                passwordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }


        // Shared text is read once when the view is built; a change to it is not seen until the
        // sheet is opened again.
        val sharedTxt = LocalEncryptKeySharing.readSharing(requireContext())
        // Only a non-empty result reveals the import button; otherwise the button keeps the
        // visibility the layout gives it.
        if (sharedTxt!="") {
            val button = view.findViewById<Button>(R.id.btn_import)
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                // Import only fills the field; the user still has to press save for callback to
                // run.
                view.findViewById<TextInputEditText>(R.id.textPassword).setText(sharedTxt)
            }
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior

        // Expanded at start so the field and its buttons show above the keyboard area without
        // dragging.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomSheetDialog
    }
}
