/*
 * Shows the signed-in sync account's details and backs up or restores all notes against a sync
 * server. Each network call runs on its own thread, and results are then applied to the views.
 * Backup reads every local note into a JSON array, compares the server's change value with the
 * local change token, then uploads. The array is sent as encrypted hex when an encryption password
 * is set, and as plain JSON text otherwise. Restore reverses this: it downloads, decrypts and
 * parses the payload, replaces all local notes, and records the cloud change value locally.
 */
package miveren.hnote.Activity

import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.android.material.snackbar.Snackbar
import miveren.hlibs.android.Web
import miveren.hlibs.android.activity.HActivity
import miveren.hlibs.android.dialog.InputDialog
import miveren.hlibs.android.helper.Ui
import miveren.hlibs.android.systems.Encrypt
import miveren.hnote.Application
import miveren.hnote.Common.DatabaseHandler
import miveren.hnote.DbTables.Notes
import miveren.hnote.Dialogs.EncryptPassword
import miveren.hnote.Models.NotesModels
import miveren.hnote.databinding.ActivitySyncSettingsBinding
import kotlin.text.Charsets
import kotlin.text.hexToByteArray
import kotlin.text.toHexString
import org.json.JSONArray
import org.json.JSONObject

class SyncSettings : HActivity() {
    /**
     * Set in onCreate before any listener or thread can run; the worker threads reach the views
     * through it.
     */
    lateinit var binding: ActivitySyncSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySyncSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.btnEncryptPassword.setOnClickListener {
            // The dialog's result is asserted non-null with !!, so a null result throws here.
            EncryptPassword {
                Application.setEncPass(this, it!!)
            }.show(supportFragmentManager,"EncryptPassword")
        }

        binding.btnBackup.setOnClickListener { this.doBackup() }
        binding.btnRestore.setOnClickListener { this.doRestore() }

        // The switch state is set before its listener is attached, so loading the saved value does
        // not call updateSwipeSync.
        binding.swichToggleSync.isChecked = Application.swipeSync
        binding.swichToggleSync.setOnCheckedChangeListener { _, b ->
            Application.updateSwipeSync(this, b)
        }

        binding.btnLogout.setOnClickListener {
            // Android forbids network calls on the main thread, so the request runs on a new
            // Thread. The logout response is not read; the activity closes and swipe sync is
            // switched off either way.
            Thread {
                Web().JSONSync("https://sync.example/logout", JSONObject().apply {
                    put("name", Application.name)
                    put("token", Application.getSyncToken(this@SyncSettings))

                }.toString())

                Ui.r {
                    finish()
                    Application.updateSwipeSync(this,false)
                }

            }.start()
        }

        // The progress bar stays visible and mainLayout hidden until the server answers with
        // status true and a data object holding name and email; a false status closes the
        // activity.
        Thread {
            val res = Web().JSONSync("https://sync.example/login", JSONObject().apply {
                put("name", Application.name)
                put("token", Application.getSyncToken(this@SyncSettings))

            }.toString())

            Ui.r {
                JSONObject(res).run {
                    if (!getBoolean("status")) finish()
                    else {
                        binding.progressBar.visibility = View.GONE
                        binding.mainLayout.visibility = View.VISIBLE
                        getJSONObject("data").run {
                            binding.textName.text = getString("name")
                            binding.textEmail.text = getString("email")
                        }
                    }
                }
            }
        }.start()

    }


    private fun doBackup() {
        binding.progressBar.visibility = View.VISIBLE
        Thread {
            // Only six fields are copied per note; restore reads back four of them.
            val notes = Notes(this, DatabaseHandler.getDbPath(this)).getNotes()
            val array = JSONArray()
            notes.forEach { note: NotesModels ->
                array.put(JSONObject().apply {
                    put("notedata", note._notedata)
                    put("istrash", note._istrash)
                    put("createtime", note._createtime)
                    put("notecat", note._notecat)
                    put("iscat", note._iscat)
                    put("note_type", note.note_type)
                })
            }

            Web().JSONSync("https://sync.example/change", JSONObject().apply {
                put("token", Application.getSyncToken(this@SyncSettings))
                put("app", packageName)
            }.toString()).run {
                // The server's "change" value is compared with the local changeToken to detect
                // newer cloud data.
                JSONObject(this).run {
                    // có dữ liệu mới trên server và chưa tải xuống!
                    val change = this.getLong("change")
                    // For example, with a server change of 1700 and a local token of 1600, a
                    // confirm dialog appears and the upload runs only from its callback; at 1600
                    // or below, the upload starts at once.
                    if (change > Application.changeToken) {
                        Ui.r {
                            InputDialog.Confirm(
                                this@SyncSettings,
                                "Cloud data is newest than device. Continue."
                            ) { this@SyncSettings.backup(array) }
                        }
                    } else {
                        backup(array)
                    }
                }
            }
        }.start()


    }

    /**
     * The opt-in is required for the experimental stdlib hex functions, toHexString here and
     * hexToByteArray in doRestore.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun backup(array: JSONArray) {
        Thread {
            Web().JSONSync("https://sync.example/upload", JSONObject().apply {
                put("token", Application.getSyncToken(this@SyncSettings))
                put("app", packageName)
                put("data", JSONObject().apply {
                    // The current local token is sent as the payload's change value.
                    put("change", Application.changeToken)
                    // A non-empty password selects encryption of the UTF-8 bytes of the array
                    // text, hex-encoded. Restore applies the same check with the password set at
                    // restore time, so the mode must match on both sides.
                    put("data",
                        if (Application.encPassword != "") Encrypt.encrypt(
                            Application.encPassword,
                            array.toString().toByteArray()
                        ).toHexString()
                        else array.toString()
                    )
                }.toString())
            }.toString()).run {
                // The response is only logged; the success snackbar is shown whatever it contains.
                Log.e(packageName, this)
                Ui.r {
                    binding.progressBar.visibility = View.GONE
                    Snackbar.make(binding.layoutMain, "Backup success!", Snackbar.LENGTH_LONG)
                        .setAction("Close") { finish() }
                        .show()
                }
            }
        }.start()
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun doRestore() {
        binding.progressBar.visibility = View.VISIBLE
        Thread {
            Web().JSONSync("https://sync.example/download", JSONObject().apply {
                put("token", Application.getSyncToken(this@SyncSettings))
                put("app", packageName)
            }.toString()).run {
                Log.e(packageName, this)
                // the "data" field holds the uploaded payload as a JSON string
                val data = JSONObject(JSONObject(this).getString("data"))
                val valueString: String

                if (Application.encPassword != "") {
                    // hexToByteArray throws on text that is not hex, such as a plain-JSON backup,
                    // and that failure lands in the same catch as a wrong password.
                    try {
                        valueString = Encrypt.decrypt(
                            Application.encPassword,
                            data.getString("data").hexToByteArray()
                        ).toString(Charsets.UTF_8)
                    } catch (e: Exception) {
                        Ui.showUiToast(
                            this@SyncSettings,
                            "Can't decrypt data. Maybe invalid password!"
                        )
                        Ui.r { binding.progressBar.visibility = View.GONE }
                        // Returning from the thread's lambda skips parsing and restore entirely.
                        return@Thread
                    }
                } else {
                    valueString = data.getString("data")
                }

                val valueArray: JSONArray
                try {
                    // This catches encrypted hex read without a password, as well as decrypted
                    // bytes that are not a JSON array.
                    valueArray = JSONArray(valueString)
                } catch (e: java.lang.Exception) {
                    Ui.showUiToast(
                        this@SyncSettings,
                        "Invalid sync password, please setup sync password!"
                    )
                    Ui.r { binding.progressBar.visibility = View.GONE }
                    return@Thread
                }

                val timeCloud = data.getLong("change")
                Ui.r {
                    // For example, a cloud change of 1600 against a local 1700 asks for
                    // confirmation first; a value that is equal or newer restores immediately.
                    if (timeCloud < Application.changeToken) {
                        InputDialog.Confirm(
                            this@SyncSettings,
                            "Device data newest than server, do you want restore?"
                        ) { restore(valueArray) }
                    } else {
                        restore(valueArray)
                    }

                    // The local token is set to the cloud value, so the next backup compares
                    // against what was downloaded.
                    Application.updateChangeToken(this@SyncSettings, timeCloud)
                    binding.progressBar.visibility = View.GONE
                }
            }
        }.start()

    }

    fun restore(appData: JSONArray) {
        Notes(this, DatabaseHandler.getDbPath(this)).apply {
            // All notes are cleared before inserting, so a restore replaces the local notes rather
            // than merging with them. A missing key in any item throws partway through, after the
            // clear has already happened.
            clearAllNotes()
            for (j in 0 until appData.length()) {
                val item = appData.getJSONObject(j)
                // istrash and iscat from the backup are not passed to saveNote, and createtime is
                // read as an Int.
                saveNote(
                    item.getString("notedata"),
                    item.getInt("notecat"),
                    item.getInt("note_type"),
                    item.getInt("createtime")
                )
            }

            Snackbar.make(binding.layoutMain, "Restore success!", Snackbar.LENGTH_LONG)
                .setAction("Close") { finish() }
                .show()
        }
    }

}
