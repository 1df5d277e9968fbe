/*
 * Settings screen that binds a compact-menu switch to Application's stored flag and lets the user
 * change the launcher icon. An icon change enables one launcher alias component and disables the
 * previous one, and Application.appIcon remembers which alias is active.
 */
package miveren.hnote.Activity

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle

import miveren.hlibs.android.activity.HActivity
import miveren.hlibs.java.A
import miveren.hnote.Application
import miveren.hnote.Dialogs.ChangeIcon
import miveren.hnote.R
import miveren.hnote.databinding.ActivitySettingsBinding

class Settings : HActivity() {
    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.buttonSelectIcon.setOnClickListener {
            showIconPicker()
        }
        // The switch is seeded from the stored value before its listener is attached, so this
        // initial assignment does not write the setting back.
        binding.switchCompactMenu.isChecked = Application.compactMenu
        binding.switchCompactMenu.setOnCheckedChangeListener { buttonView, isChecked ->
            Application.setCompactMenu(this, isChecked)
        }
    }

    private fun showIconPicker() {
        // Each row holds the alias component name, the mipmap resource id as a string, and a
        // display label. The callback below reads only index 0.
        val icons: Array<Array<String>> = arrayOf(
                arrayOf("$packageName.Main", R.mipmap.ic_launcher.toString(), "Default"),
                arrayOf("$packageName.Main_B4", R.mipmap.ic_launcher_b4.toString(), "B4"),
                arrayOf("$packageName.Main_Black", R.mipmap.ic_launcher_black.toString(), "Black"),
                arrayOf("$packageName.Main_Red", R.mipmap.ic_launcher_red.toString(), "Red"),
                arrayOf("$packageName.Main_Red_B4", R.mipmap.ic_launcher_red_b4.toString(), "RedB4"),
                arrayOf("$packageName.Main_Ind", R.mipmap.ic_launcher_ind.toString(), "Ind"),
                arrayOf("$packageName.Main_Ind_B4", R.mipmap.ic_launcher_ind_b4.toString(), "IndB4"),
                arrayOf("$packageName.Main_Pro", R.mipmap.ic_launcher_pro.toString(), "Pro"),
                arrayOf("$packageName.Main_Pro1", R.mipmap.ic_launcher_pro1.toString(), "Pro1")
        )
        // Disable the current launcher alias and enable the chosen one
        val dialog = ChangeIcon(icons, A {
            // An empty stored appIcon means no choice has been saved yet, so the default Main
            // alias is treated as the active one. Choosing the current alias again disables it and
            // then re-enables it, which leaves it enabled. DONT_KILL_APP keeps the running process
            // alive during the switch.
            packageManager.setComponentEnabledSetting(ComponentName(packageName, if (Application.appIcon == "") "$packageName.Main" else Application.appIcon), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            packageManager.setComponentEnabledSetting(ComponentName(packageName, it[0]), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            // Saving the new alias means the next change will disable this one.
            Application.setAppIcon(this, it[0])
        })
        dialog.show(supportFragmentManager, "ChangeIcon")
    }
}
