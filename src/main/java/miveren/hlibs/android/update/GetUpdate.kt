/*
 * Checks a remote update server for a newer build of an app, shows a dialog-style activity with
 * the release note, downloads the APK with a progress bar and hands it to the system installer. A
 * caller gets an instance through Build(), which sets the server base, then calls update or an
 * updateCheck overload; these parse the JSON reply, compare it with the installed version code and
 * store the link and version in fields. show or showAlt then start GetUpdate as an activity,
 * passing link, package, version and note only as intent extras, which onCreate reads back. On
 * install the activity reuses a cached APK or downloads one, and installApk uses a
 * PackageInstaller session above API level P or an ACTION_VIEW intent below it, with session
 * results coming back through onNewIntent.
 */
package miveren.hlibs.android.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import miveren.hlibs.R
import miveren.hlibs.android.Web
import miveren.hlibs.android.dialog.FixedDialog
import miveren.hlibs.android.helper.ShareStorage
import miveren.hlibs.android.helper.StorageHelper
import miveren.hlibs.android.helper.Storages
import miveren.hlibs.android.helper.Ui
import miveren.hlibs.java.A
import miveren.hlibs.java.A1
import miveren.hlibs.java.JSON
import miveren.hlibs.java.Net

import java.io.File
import java.io.IOException
import java.lang.reflect.Method

import org.json.JSONObject

/**
 * Serves both as a helper object for the update check and, once launched by show or showAlt, as
 * the update activity; the system creates that activity as a new instance, so state reaches it
 * only through intent extras.
 */
class GetUpdate : FixedDialog() {

    /**
     * Set by update or updateCheck only when the server reports a newer build, and read by show;
     * it stays null until then.
     */
    private var updateLink: String? =null
    var updateVersion: String? =null
    /**
     * Whole manifest object from the last manifest-based check; show reads its "version" and
     * change-note keys.
     */
    var updatePayload: JSONObject? =null
    /**
     * Base URL embedded directly in every request URL, so it must be set through a Build factory
     * before any check runs.
     */
    private var UPDATE_SVR: String?=null

    /**
     * Push the apk file to the system installer
     */
    fun installApk(file:File) {
        val downloadPath = Uri.fromFile(file)
        // Above API level P the APK is streamed into a PackageInstaller session, and the outcome
        // arrives later as an intent carrying PACKAGE_INSTALLED_ACTION rather than returning here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            var session: PackageInstaller.Session? = null
            try {
                val packageInstaller = packageManager.packageInstaller
                val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                val sessionId = packageInstaller.createSession(params)
                session = packageInstaller.openSession(sessionId)

                addApkToInstallSession(downloadPath, session)
                // The commit callback targets this activity with PACKAGE_INSTALLED_ACTION so
                // onNewIntent can tell installer results apart from other intents.
                val packageInstalledIntent = Intent(this,GetUpdate::class.java).apply {
                    this .action = PACKAGE_INSTALLED_ACTION
                }
                // FLAG_MUTABLE lets the installer add EXTRA_STATUS and related extras to the
                // intent it sends back.
                val pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    packageInstalledIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
                )
                session.commit(pendingIntent.intentSender)
                session.close()
                android.util.Log.w(packageName,"Commit session done!")

            } catch (e: IOException) {
                // Any failure after the session opens abandons it so no half-written session
                // remains; an IOException is wrapped so callers only see unchecked exceptions.
                session?.abandon()
                throw RuntimeException("Couldn't install package", e)
            } catch (e: RuntimeException) {
                session?.abandon()
                throw e
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    val m: Method = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                    m.invoke(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val apkintent = Intent(Intent.ACTION_VIEW,downloadPath).apply {
                putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(downloadPath, "application/vnd.android.package-archive")
            }
            startActivity(apkintent)
            // This path gets no result back, so the dialog closes as soon as the installer is
            // launched.
            finish()
        }
    }

    /**
     * Copy the bytes at the given URI into the install session
     */
     private fun addApkToInstallSession(assetName: Uri, session: PackageInstaller.Session) {
         // Length -1 tells the session the size is unknown; the stream is copied in 16 KiB chunks
         // until read returns -1. A null stream fails at the !! and reaches installApk's
         // RuntimeException handler, which abandons the session.
         session.openWrite("package", 0L, -1L).use { packageInSession ->
             contentResolver.openInputStream(assetName).use { fis ->
                 val buffer = ByteArray(16384)
                 var n: Int
                 while (fis!!.read(buffer).also { n = it } >= 0) {
                     packageInSession.write(buffer, 0, n)
                 }
             }
         }
     }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hn_dialog_getupdate)
        // Launching without extras throws here, so the activity must be started through show or
        // showAlt.
        val extras:Bundle = intent.extras!!
        // This local value, not the field of the same name, is the link the download uses.
        val updateLink: String? = extras.getString("DEF_EXTRA_UPDATE")
        extras.getString("DEF_EXTRA_PACKAGE")
        // Missing version or note fall back to empty strings; showAlt never sends a note.
        val mVersion =  extras.getString("DEF_EXTRA_VERSION") ?: ""
        val mNote =  extras.getString("DEF_EXTRA_NOTE") ?: ""
        setTitle(getString(R.string.new_update_avaiable)+" $mVersion")

        findViewById<Button>(R.id.btnUpdate).setText(R.string.hn_install)
        findViewById<TextView>(R.id.textReleaseNote).setText(mNote)

        // Set up front, so the caller gets RESULT_OK whether the user installs, cancels or the
        // download fails.
        setResult(RESULT_OK, Intent())

        findViewById<View>(R.id.btnCancel).setOnClickListener {
            // Sets the shared cancel flag on Net before closing.
            Net.iscancel_getfile = true
            this@GetUpdate.finish()
        }
        findViewById<View>(R.id.btnSkipt).apply {
            visibility = View.GONE
        }
        // Update
        findViewById<View>(R.id.btnUpdate).setOnClickListener {
            // Pressing install swaps the note for the size text so download progress takes its
            // place.
            findViewById<View>(R.id.btnUpdate).apply {
                visibility = View.GONE
            }
            findViewById<View>(R.id.txtSize).apply{
                visibility = View.VISIBLE
            }
            findViewById<View>(R.id.textReleaseNote).apply {
                visibility = View.GONE
            }
            // Check cache apk
            if (File("${ShareStorage(this).getFiles("download.apk")}").exists()) {
                // A file left from an earlier download is installed directly, with no new
                // download.
                Ui.r {
                    installApk(File("${ShareStorage(this).getFiles("download.apk")}"))
                }
            } else {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                val downloadSize = findViewById<AppCompatTextView>(R.id.txtSize)
                progressBar.visibility = View.VISIBLE
                // Stays empty unless the pre-N branch below picks the first SD path.
                var sdcardPath: String = ""
                // Below Android 7 the download goes to the first sdcard path
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && StorageHelper.getPathIndex(this@GetUpdate) == 0) {
                    // Below API N with path index 0 a first SD path is required; if it is empty
                    // the dialog shows a toast and closes.
                    sdcardPath = StorageHelper.getFirstSDPath(this)
                    if ("" == sdcardPath) {
                        Toast.makeText(
                            this,
                            "With android 6.0 and oldest you need a sdcard or intenal storage to download file!",
                            Toast.LENGTH_LONG).show()
                        this.finish()
                        return@setOnClickListener
                    }
                }
                // The partial file is written as download_cache under the chosen root and is
                // renamed to the APK name only once progress reaches 100.
                val filepath = if ("" == sdcardPath){
                    StorageHelper.getFirstSDPath(this)+"download_cache"
                }else {
                    sdcardPath+"/download_cache"
                }
                // Progress arrives off the UI thread, hence runOnUiThread. progress is treated as
                // a percentage with 100 meaning done: progress 0 with isTotal true makes the bar
                // determinate at 0, while progress 0 without a known total makes it indeterminate.
                Net.getFileS(updateLink, filepath, { progress, size, isTotal ->
                    runOnUiThread {
                        when {
                            isTotal -> {
                                if (progress == 0) {
                                    progressBar.isIndeterminate =false
                                }
                                progressBar.progress = progress
                            }
                            progress == 0 -> {
                                progressBar.isIndeterminate =true
                            }
                        }
                        // A size of 0 leaves the size text unchanged.
                        if (size != 0L) {
                            downloadSize.text = Storages.formatSize(size)
                        }
                        if (progress==100) {
                            if (File(filepath).exists()) {
                                // Path index 0 moves the file to download.apk under the first SD
                                // path, any other index to shared storage; a failed rename is only
                                // logged and installApk still runs with the target file.
                                if (StorageHelper.getPathIndex(this) == 0) {
                                    val file = File(StorageHelper.getFirstSDPath(this)+"/download.apk")
                                    if (!File(filepath).renameTo(file)) {
                                        Log.w(packageName,"Move failed!")
                                    }
                                    Ui.r {installApk(file)}
                                }else {
                                    val file = File("${ShareStorage(this).getFiles("download")}.apk")
                                    if (!File(filepath).renameTo(file)) {
                                        Log.w(packageName,"Move failed!")
                                    }
                                    Ui.r { installApk(file) }
                                }
                            }
                        }
                    }
                }, {
                        // On failure the install button returns labelled resume, so the same
                        // listener can start the download again.
                        runOnUiThread {
                            findViewById<Button>(R.id.btnUpdate).apply {
                                visibility =View.VISIBLE
                                setText(R.string.hnresume)
                            }
                            Toast.makeText(this@GetUpdate, R.string.hn_download_failed, Toast.LENGTH_LONG).show()
                        }
                    }
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras
        // Only installer results are handled; any other intent is ignored.
        if (PACKAGE_INSTALLED_ACTION == intent.action) {
            // Missing extras count as STATUS_FAILURE with a placeholder message.
            val mStatus = if (extras != null) extras.getInt(PackageInstaller.EXTRA_STATUS) else PackageInstaller.STATUS_FAILURE
            val mMessage = extras?.getString(PackageInstaller.EXTRA_STATUS_MESSAGE) ?: "Extra is null: GetUpdate libs"
            when (mStatus) {
                // The system wants user confirmation; its confirmation intent is started when
                // present.
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    val confirmIntent = extras?.get(Intent.EXTRA_INTENT) as Intent?
                    if (confirmIntent!=null) {
                        startActivity(confirmIntent)
                    }
                }
                // Only success closes the dialog; failure codes leave it open with a toast showing
                // the status code and message.
                PackageInstaller.STATUS_SUCCESS -> {
                    Toast.makeText(this, "Install succeeded!", Toast.LENGTH_SHORT).show()
                   finish()
                }
                PackageInstaller.STATUS_FAILURE,
                PackageInstaller.STATUS_FAILURE_ABORTED,
                PackageInstaller.STATUS_FAILURE_BLOCKED,
                PackageInstaller.STATUS_FAILURE_CONFLICT,
                PackageInstaller.STATUS_FAILURE_INCOMPATIBLE,
                PackageInstaller.STATUS_FAILURE_INVALID,
                PackageInstaller.STATUS_FAILURE_STORAGE -> Toast.makeText(this, "Install failed! $mStatus, $mMessage", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(this, "Unrecognized status received from installer: $mStatus", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Meant to follow a manifest-based check so updateLink and updatePayload are filled. With lang
     * "vi" the note comes from "change-vi", otherwise "change"; getString on "version" throws if
     * the key is absent, while optString falls back to an empty string.
     */
    fun show(context: Context,lang:String="") {
        val intent = Intent(context,GetUpdate::class.java).apply {
            this.putExtra("DEF_EXTRA_UPDATE",updateLink)
            this.putExtra("DEF_EXTRA_PACKAGE", context.packageName)
            this.putExtra("DEF_EXTRA_VERSION",updatePayload?.getString("version") ?: "")
            this.putExtra("DEF_EXTRA_NOTE", (if (lang == "vi") updatePayload?.optString("change-vi") else updatePayload?.optString("change")) ?: "")
            // NEW_TASK lets a non-activity context, such as an application context, start the
            // dialog.
            this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Takes link and package directly, so no prior check is needed; the version extra is added
     * only when given.
     */
    fun showAlt(context:Context,link:String,packageName:String,version:String? =null) {
        val intent = Intent(context,GetUpdate::class.java).apply {
            this.putExtra("DEF_EXTRA_UPDATE",link)
            this.putExtra("DEF_EXTRA_PACKAGE",packageName)
            if (version!=null) {
                this .putExtra("DEF_EXTRA_VERSION",version)
            }
            this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Fetches the update manifest and calls [callback] with the new build number
     * when it is newer than the installed one
      */
    fun update(context: Context,callback: A<Int>) {
        // Each check first removes leftover cache and APK files.
        cleanUpCache(context)
        Web().GET("$UPDATE_SVR/${context.packageName}/apk/manifest.json") {
            Ui.r {
                try {
                    updatePayload = JSON.getJO(it)
                    val mVersionCode = JSON.getInt(updatePayload,"build")
                    val mVersionName = JSON.getString(updatePayload,"src")
                    val gPackageInfo = context.packageManager.getPackageInfo(context.packageName,0)
                    // Compares the manifest's build with the installed versionCode: build 42
                    // against installed 41 stores version and link and passes 42 to the callback,
                    // while an equal or lower build calls nothing. Errors are only printed.
                    if (mVersionCode > gPackageInfo.versionCode) {
                        updateVersion = JSON.getString(updatePayload,"version")
                        // The download link is the package's apk folder plus the manifest's src
                        // file name.
                        updateLink = "$UPDATE_SVR/${context.packageName}/apk/$mVersionName"
                        callback.a(mVersionCode)
                    }

                }catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun updateCheck(context: Context, packageName: String, callback:A1<Boolean,String>) {
        cleanUpCache(context)
        // The package name is sent as the query string, so this overload can check a package other
        // than the caller's.
        Web().GET("$UPDATE_SVR/?$packageName") {
            Ui.r {
                try {
                    val jo = JSON.getJO(it)
                    val pver = JSON.getLong(jo,"versionCode")
                    // The PackageInfoFlags overload exists from API 33; older levels use the
                    // int-flags form.
                    val gPackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {context.packageManager.getPackageInfo(packageName,PackageManager.PackageInfoFlags.of(0L))} else {
                        context.packageManager.getPackageInfo(packageName,0)}
                    // longVersionCode exists from API P; older levels widen the int versionCode.
                    val mVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) gPackageInfo.longVersionCode else gPackageInfo.versionCode.toLong()
                    // Server 105 against installed 104 gives true with the repo APK link; equal or
                    // lower gives false with the same link. Any exception, including a package
                    // that is not installed, gives false with an empty link.
                    if (pver > mVersion) {
                        updateVersion = JSON.getString(jo,"versionName")
                        updateLink = "$UPDATE_SVR/fdroid/repo/${JSON.getString(jo,"apkName")}"
                        callback.a(true,"$UPDATE_SVR/fdroid/repo/${JSON.getString(jo,"apkName")}")
                    }else {
                        callback.a(false,"$UPDATE_SVR/fdroid/repo/${JSON.getString(jo,"apkName")}")
                    }
                }catch (e:Exception) {
                    callback.a(false,"")
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Same manifest comparison as update, but the callback always runs: true or false with the
     * built link, or false with an empty link when anything throws.
     */
    fun updateCheck(context: Context, callback:A1<Boolean,String>) {
        cleanUpCache(context)
        Web().GET("$UPDATE_SVR/${context.packageName}/apk/manifest.json") {
            Ui.r {
                try {
                    updatePayload = JSON.getJO(it)
                    val mVersionCode = JSON.getInt(updatePayload,"build")
                    val mVersionName = JSON.getString(updatePayload,"src")
                    val gPackageInfo = context.packageManager.getPackageInfo(context.packageName,0)
                    if (mVersionCode > gPackageInfo.versionCode) {
                        updateVersion = JSON.getString(updatePayload,"version")
                        updateLink = "$UPDATE_SVR/${context.packageName}/apk/$mVersionName"
                        callback.a(true,"$UPDATE_SVR/${context.packageName}/apk/$mVersionName")
                    }else {
                        callback.a(false,"$UPDATE_SVR/${context.packageName}/apk/$mVersionName")
                    }
                }catch (e:Exception) {
                    callback.a(false,"")
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        /**
         * Deletes the cache file and finished APK from shared storage, and below API N with path
         * index 0 also from the first SD path; files that do not exist are skipped.
         */
        fun cleanUpCache(context:Context) {
            val file = File("${ShareStorage(context).getFiles("download_cache")}")
            val file2 = File("${ShareStorage(context).getFiles("download")}.apk")
            if (file.exists()) {
                file.delete()
            }
            if (file2.exists()) {
                file2.delete()
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && StorageHelper.getPathIndex(context) == 0) {
                val sdcardPath = StorageHelper.getFirstSDPath(context)
                if ("" != sdcardPath) {
                    val mfile = File("$sdcardPath/download_cache")
                    val mfile2 = File("$sdcardPath/download.apk")
                    if (mfile.exists()) {
                        mfile.delete()
                    }
                    if (mfile2.exists()) {
                        mfile2.delete()
                    }
                }
            }
        }
        /**
         * Returns an instance with the built-in server base; setServer is private, so the
         * factories are the only way to set it.
         */
        fun Build(): GetUpdate {
            val me = GetUpdate()
            me.setServer("https://updates.example/apps")
            return me
        }
        @Deprecated("No need setup server", ReplaceWith("Build", "()"))
        fun Build(update_sver:String): GetUpdate {
            val me = GetUpdate()
            me.setServer(update_sver)
            return me
        }
        /**
         * Action marking the intents the session commit sends back to this activity.
         */
        private const val PACKAGE_INSTALLED_ACTION = "miveren.hlibs.android.update.content.SESSION_API_PACKAGE_INSTALLED"
    }

    private fun setServer(update_sver:String) {
        UPDATE_SVR = update_sver
    }
}
