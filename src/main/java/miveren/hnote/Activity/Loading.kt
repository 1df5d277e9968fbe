/*
 * Entry screen that offers three quick-add buttons and then gates access to Main behind whichever
 * lock the default preferences select. For users with a Vietnamese locale, onCreate may first show
 * a promotional sheet inside a fixed window and defer showApp until that sheet is dismissed;
 * otherwise it calls showApp straight away. showApp checks "conf_biometric_prompt" before
 * "st_fingerprint", so the system biometric prompt wins when both are on. With neither on, it
 * opens Main directly. Each branch that reaches Main sets Globals.isAuth to true first.
 */
package miveren.hnote.Activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.format.DateFormat
import android.view.View

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import miveren.hlibs.android.activity.HActivity
import miveren.hlibs.android.configs.AppConfigs
import miveren.hnote.Common.Globals
import miveren.hnote.Prefrences.FingerPrinter
import miveren.hnote.Prefrences.SFingerPrinter
import miveren.hnote.R
import miveren.hnote.Sheets.NewYearPromote

import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor

class Loading : HActivity() {

    private lateinit var executor: Executor
    private lateinit var biometricPromptDialog: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        // Each quick-add button opens its editor and finishes this screen. If a button is used
        // before showApp runs, the isFinishing check there makes it return without starting any
        // unlock flow.
        findViewById<View>(R.id.btnAddNote).setOnClickListener {
            startActivity(Intent(this@Loading, AddNote::class.java))
            finish()
        }
        findViewById<View>(R.id.btnAddVoice).setOnClickListener {
            startActivity(Intent(this@Loading, VoiceNote::class.java))
            finish()
        }
        findViewById<View>(R.id.btnAddImage).setOnClickListener {
            startActivity(Intent(this@Loading, PictureNote::class.java))
            finish()
        }

        if (Locale.getDefault().language == "vi") {
            // The sheet is shown at most once. Its dismiss listener stores the flag checked here,
            // and once the flag is set this branch goes straight to showApp.
            if (!AppConfigs.getBool(this, "show_2017_newyear")) {
                val d = Date()
                val day = DateFormat.format("dd", d) as String
                val month = DateFormat.format("MM", d) as String
                val year = DateFormat.format("yyyy", d) as String
                // The date parts are compared as formatted strings, so the month and day literals
                // must keep their leading zeros to match.
                if (year == "2018" && month == "02") {
                    when (day) {
                        "16", "17", "18", "19", "20" -> {
                            var promote = NewYearPromote(this)
                            promote.show()
                            promote.setOnDismissListener {
                                AppConfigs.putBool(this, "show_2017_newyear", true)
                                showApp()
                            }
                            // Returning here keeps the sheet on screen, and showApp then runs only
                            // from the dismiss listener rather than twice.
                            return
                        }
                    }
                }
                showApp()
            } else {
                showApp()
            }
        } else {
            showApp()
        }
    }

    fun showApp(): Unit {
        // Prevents a lock from starting after the activity has already begun finishing.
        if (isFinishing) return;
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPreferences.getBoolean("conf_biometric_prompt", false)) {
            executor = ContextCompat.getMainExecutor(this)
            val biometricCallback = object : BiometricPrompt.AuthenticationCallback() {
                // Any error, including the user cancelling the prompt, closes the screen without
                // reaching Main.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    this@Loading.finish()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    Globals.isAuth = true
                    val intent = Intent(this@Loading, Main::class.java)
                    this@Loading.startActivity(intent)
                    this@Loading.finish()
                }
            }

            biometricPromptDialog = BiometricPrompt(this, executor, biometricCallback)
            promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
                setTitle("Biometric Unlock")
                setSubtitle("Log in using your biometric credential")
                // Allowing DEVICE_CREDENTIAL lets the screen-lock PIN, pattern or password stand
                // in for a biometric.
                setAllowedAuthenticators(
                    BiometricManager.Authenticators.BIOMETRIC_WEAK
                            or BiometricManager.Authenticators.BIOMETRIC_STRONG
                            or BiometricManager.Authenticators.DEVICE_CREDENTIAL
                )
                // Skips the extra confirm tap after a passive biometric such as face recognition,
                // so success is reported as soon as the user is recognised.
                setConfirmationRequired(false)
            }.build()

            biometricPromptDialog.authenticate(promptInfo)
        } else if (sharedPreferences.getBoolean("st_fingerprint", false)) {
            // Uses FingerPrinter on API 23 (M) and later and SFingerPrinter below it. Both dialogs
            // are shown with the quick-note panel hidden and report the outcome through their
            // success field once dismissed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                var fdSecure = FingerPrinter(this, true)
                findViewById<View>(R.id.pnQuickNote).visibility = View.GONE
                fdSecure.setOnDismissListener {
                    if (fdSecure.success) {
                        Globals.isAuth = true
                        startActivity(Intent(this@Loading, Main::class.java))
                        finish()
                    } else {
                        finish()
                    }
                }
                fdSecure.show()
            } else {
                // Any exception while creating or showing the fallback dialog finishes the screen
                // instead of opening Main.
                try {
                    var fdSecure = SFingerPrinter(this, true)
                    findViewById<View>(R.id.pnQuickNote).visibility = View.GONE
                    fdSecure.setOnDismissListener {
                        if (fdSecure.success) {
                            Globals.isAuth = true
                            startActivity(Intent(this@Loading, Main::class.java))
                        } else {
                            finish()
                        }
                    }
                    fdSecure.show()
                } catch (e: Exception) {
                    finish()
                }
            }
        } else if (!sharedPreferences.getBoolean("conf_biometric_prompt", false) && !sharedPreferences.getBoolean("st_fingerprint", false)) {
            // With no lock configured, authentication is treated as passed.
            Globals.isAuth = true
            startActivity(Intent(this, Main::class.java))
        }
    }

    companion object {

        private val DEF_USE_FINGERPRINT_REQUEST = 1001
        private val BIOMETRIC_REQUEST_CODE = 1002
    }
}
