/*
 * Builds the settings screen from R.xml.preferences and wires its switches and buttons. The dark
 * theme switch stores the night mode through DayNightConfig and recreates the activity so the mode
 * applies at once. Turning the biometric switch on checks enrollment, may open the system enroll
 * screen, and then runs a biometric prompt that reports its outcome in toasts. onNavigateToScreen
 * attaches handlers and states to the about, storage and display subscreens each time one of them
 * opens.
 */
package miveren.hnote.Prefrences

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference

import miveren.hlibs.android.activity.HPreferenceFragment
import miveren.hlibs.android.daynight.DayNightConfig
import miveren.hlibs.android.inet.Emails
import miveren.hlibs.android.socials.Messenger
import miveren.hnote.Activity.ManageBackup
import miveren.hnote.Activity.ManagerSpaces
import miveren.hnote.Activity.ThemeActivity
import miveren.hnote.BuildConfig
import miveren.hnote.R

import java.util.concurrent.Executor

class Setting : HPreferenceFragment()  {
    /**
     * These three are assigned only when the biometric switch is turned on; reading them before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPromptDialog:BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)


        // !! throws NullPointerException if the key is missing from the preference XML.
        findPreference<SwitchPreference>("sw_darktheme")!!.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    val isNightModeOn = newValue as Boolean
                    // newValue is the switch's new state; returning true below lets the preference
                    // store it.
                    if (isNightModeOn) {
                        DayNightConfig.setMode(AppCompatDelegate.MODE_NIGHT_YES, context)
                        // recreate rebuilds the activity so views already on screen pick up the
                        // new mode.
                        requireActivity().recreate()
                    } else {
                        DayNightConfig.setMode(AppCompatDelegate.MODE_NIGHT_NO, context)
                        requireActivity().recreate()
                    }
                    true
                }
        //------------Biometric prompt------------------------//

        val stFP = findPreference<SwitchPreference>("st_fingerprint")

        // Only turning the switch on runs the checks; turning it off just stores false, because
        // the listener returns true in both cases.
        findPreference<SwitchPreference>("conf_biometric_prompt")!!.setOnPreferenceChangeListener { _, newValue ->
                if (newValue as Boolean) {


                    val biometricManager = BiometricManager.from(requireContext())
                    // If nothing is enrolled, the enroll screen is launched, but the code goes on
                    // and shows the prompt at once instead of waiting for that screen's result.
                    if (biometricManager.canAuthenticate(BIOMETRIC_STRONG or BIOMETRIC_WEAK or DEVICE_CREDENTIAL) == BIOMETRIC_ERROR_NONE_ENROLLED) {
                        val enrollIntent = Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                            putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,BIOMETRIC_STRONG or BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
                        }
                        startActivityForResult(enrollIntent, BIOMETRIC_REQUEST_CODE)
                    }

                    // The main executor runs the prompt callbacks on the UI thread, where the
                    // toasts are made.
                    executor = ContextCompat.getMainExecutor(requireContext())
                    biometricPromptDialog = BiometricPrompt(requireActivity(),executor,object :BiometricPrompt.AuthenticationCallback(){
                        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                            super.onAuthenticationError(errorCode, errString)
                            // Called when the prompt ends without success, for example when the
                            // user cancels it.
                            Toast.makeText(requireContext(), "Authentication error: $errString", Toast.LENGTH_SHORT).show()
                        }

                        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                            super.onAuthenticationSucceeded(result)
                            Toast.makeText(requireContext(), "Authentication succeeded!", Toast.LENGTH_SHORT).show()
                        }

                        override fun onAuthenticationFailed() {
                            super.onAuthenticationFailed()
                            // Called for a rejected attempt while the prompt stays open for
                            // another try.
                            Toast.makeText(requireContext(), "Authentication failed", Toast.LENGTH_SHORT).show()

                        }
                    })


                    // No negative button is set; BiometricPrompt.PromptInfo.Builder rejects one
                    // when DEVICE_CREDENTIAL is among the allowed authenticators.
                    promptInfo = BiometricPrompt.PromptInfo.Builder()
                            .setTitle("Biometric Unlock")
                            .setSubtitle("Log in using your biometric credential")
                            .setAllowedAuthenticators(BIOMETRIC_STRONG or BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
                            .setConfirmationRequired(false).build()

                    // The prompt's outcome only shows a toast; the switch value was already
                    // accepted by the true returned below.
                    biometricPromptDialog.authenticate(promptInfo)

                }
                true
            }
    }

    /**
     * Runs every time a subscreen is opened, so its buttons and states are set again on each
     * visit.
     */
    override fun onNavigateToScreen(preferenceScreen: PreferenceScreen) {
        super.onNavigateToScreen(preferenceScreen)
        if (preferenceScreen.key == "st_about") {
            setButton("st_send_telegram"){
                Messenger.startTelegramID(requireContext(),"example_user")
            }
            setButton("st_send_email") {
                Emails.sendMail(
                        arrayOf("feedback@mail.example"),
                        "Feedback ${requireContext().packageName}",
                        "",
                        "Send a feedback",
                        requireContext()
                )
            }
            // The summary joins version name, build type and version code as name___type(code).
            findPreference<Preference>("st_version")!!.summary = "${BuildConfig.VERSION_NAME}___${BuildConfig.BUILD_TYPE}(${BuildConfig.VERSION_CODE})"
        } else if (preferenceScreen.key == "st_storage") {
            run {
                registerButton("st_backupman", ManagerSpaces::class.java)
                registerButton("st_backuplist",ManageBackup::class.java)
            }
        } else if (preferenceScreen.key == "st_display"){
            run {

                registerButton("st_theme_color",ThemeActivity::class.java)
                val sharePref = PreferenceManager.getDefaultSharedPreferences(requireContext())
                sharePref.getInt("def_col_grid",0)
                // Grid type is enabled only when the stored _list_type is 2; the default 0 and
                // every other value disable it.
                if (sharePref.getInt("_list_type",0) == 2) {
                    findPreference<Preference>("st_grid_type")!!.apply {
                        isEnabled = true
                    }
                } else {
                    findPreference<Preference>("st_grid_type")!!.apply {
                        isEnabled = false
                    }
                }
            }


        }
    }

    /**
     * Left empty, so stored preference changes trigger nothing here beyond the change listeners
     * set above.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }

companion object{
    private const val DEF_USE_FINGERPRINT_REQUEST = 1001
    /**
     * Request code passed with the biometric enroll screen launch.
     */
    private const val BIOMETRIC_REQUEST_CODE =1002
}

}
