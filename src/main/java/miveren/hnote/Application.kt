/*
 * Application startup code installs Conscrypt as the top-priority security provider, applies
 * dynamic colours, loads user and day/night settings, then copies stored preferences into
 * companion fields. The companion keeps these settings as process-wide state. Each setter updates
 * the in-memory field and writes it to the default SharedPreferences with apply, which saves in
 * the background, so getters read memory without touching disk. The getters reflect stored values
 * only after loadConfig has run in onCreate.
 */
package miveren.hnote

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import com.google.android.material.color.DynamicColors
import miveren.hlibs.android.daynight.DayNightConfig
import miveren.hlibs.android.helper.Random
import miveren.hlibs.android.models.UserConfigs
import java.security.Security
import org.conscrypt.Conscrypt

class Application : MultiDexApplication() {
    fun loadConfig(){
        val sharedPref= PreferenceManager.getDefaultSharedPreferences(this)
        // Missing keys yield "", 0 or false, and the elvis operator guards against a null string.
        SYNC_TOKEN = sharedPref.getString(syncTokenConf,"") ?: ""
        CHANGE_TOKEN = sharedPref.getLong(changeTokenConf,0)
        SWIPE_SYNC = sharedPref.getBoolean(swipeSyncConf,false)
        ENCRYPT_PASSWORD = sharedPref.getString(encPassConf,"") ?: ""
        APP_ICON = sharedPref.getString(appIconConf,"") ?: ""
        APP_COMPACT_MENU = sharedPref.getBoolean(appCompactMenuConf,false)
    }
    override fun onCreate() {
        super.onCreate()
        //Security Provider
        Security.insertProviderAt(Conscrypt.newProvider(),1)

        DynamicColors.applyToActivitiesIfAvailable(this)
        UserConfigs.getConfig(this)
        updateDayNight()
        DayNightConfig.getConfigMode()
        loadConfig()

    }
    private fun updateDayNight() {
        // forceLight overrides everything, devices below Android P are forced to night mode, and
        // newer ones follow the system setting.
        if (forceLight)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }



    companion object {
        const val NTYPE_HASH = 1


        private var SYNC_TOKEN = ""
        private var CHANGE_TOKEN: Long = 0
        private var SWIPE_SYNC = false
        private var ENCRYPT_PASSWORD = ""
        private var APP_ICON = ""
        private var APP_COMPACT_MENU = false

        var forceLight = false
        val appIcon get() = APP_ICON
        fun setAppIcon(context: Context,icon:String){
            APP_ICON=icon
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(appIconConf, APP_ICON).apply()
        }
        val compactMenu get()= APP_COMPACT_MENU
        fun setCompactMenu(context: Context,menu:Boolean){
            APP_COMPACT_MENU=menu
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(appCompactMenuConf, APP_COMPACT_MENU).apply()
        }
        private const val encPassConf="encPassConf"
        val changeToken: Long get() = CHANGE_TOKEN
        /**
         * The first call with an empty token generates a random 128-character token and persists
         * it, and later calls return the same value.
         */
        fun getSyncToken(context: Context): String {
            if(SYNC_TOKEN=="") {
                SYNC_TOKEN= Random.getRandomString(128)
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(syncTokenConf,SYNC_TOKEN).apply()
            }
            return SYNC_TOKEN
        }
        val name: String
            get() = Build.BRAND + "-" + Build.MODEL + "-" + Build.DEVICE
        fun updateChangeToken(context: Context,time:Long){
            CHANGE_TOKEN=time
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(changeTokenConf,CHANGE_TOKEN).apply()
        }
        fun updateChangeToken(context: Context){
            // Stamps the current time in milliseconds as the latest local change.
            CHANGE_TOKEN=System.currentTimeMillis()
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(changeTokenConf,CHANGE_TOKEN).apply()
        }
        val swipeSync: Boolean
            get() = SWIPE_SYNC
        /**
         * Called without data, it turns swipe sync on.
         */
        fun updateSwipeSync(context: Context,data: Boolean = true) {
            SWIPE_SYNC =data
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(swipeSyncConf,SWIPE_SYNC).apply()

        }
        val encPassword: String get() = ENCRYPT_PASSWORD
        fun setEncPass(context: Context, password:String){
            ENCRYPT_PASSWORD=password
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(encPassConf,ENCRYPT_PASSWORD).apply()
        }

        const val APPDATA_URL="https://appdata.example"
        /**
         * These strings are the preference keys, so renaming one orphans the value already stored
         * under it.
         */
        private const val syncTokenConf="syncTokenConf"
        private const val changeTokenConf="changeTokenConf"
        private const val swipeSyncConf="swipeSyncConf"
        private const val appIconConf="appIconConf"
        private const val appCompactMenuConf="appCompactMenuConf"

    }
}
