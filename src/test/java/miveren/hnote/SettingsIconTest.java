/*
 * Drives the Settings screen under Robolectric and checks two of its effects: the launcher icon
 * choice and the compact-menu switch. The helpers open Settings, tap a chip in the "ChangeIcon"
 * sheet, read an alias's enabled state from the package manager, and resolve which component
 * answers the launcher intent. The icon test chains two picks, so the second must turn off the
 * alias the first one enabled. The compact-menu test toggles the switch and then builds new Main
 * activities to see which add controls they show.
 */
package miveren.hnote;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import androidx.fragment.app.DialogFragment;

import miveren.hnote.Activity.Main;
import miveren.hnote.Activity.Settings;
import miveren.hnote.Common.Globals;
import miveren.hnote.databinding.ActivityMainBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsIconTest {
    /**
     * The package manager below comes from this application, so alias states that Settings changes
     * are read back from the same place.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    private Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    /**
     * Opens the sheet and taps every chip whose text equals the label exactly. If no chip matches,
     * nothing is tapped and the final isAdded check fails.
     */
    private void pick(Settings s, String label) {
        s.binding.buttonSelectIcon.performClick();
        // The sheet is added through a fragment transaction, so the looper must run before
        // findFragmentByTag can see it. Without this, sheet is null and requireView throws.
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("ChangeIcon");
        ChipGroup group = sheet.requireView().findViewById(R.id.chipGroup);
        // The loop does not stop at the first match, so duplicate labels would each be clicked.
        for (int i = 0; i < group.getChildCount(); i++) {
            Chip c = (Chip) group.getChildAt(i);
            if (label.equals(c.getText().toString())) c.performClick();
        }
        // Lets the dismissal finish before isAdded is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isAdded());
    }

    /**
     * Prefixes the alias with the package, e.g. "Main_Red" becomes "miveren.hnote.Main_Red", and
     * returns one of the COMPONENT_ENABLED_STATE constants.
     */
    private int state(String alias) {
        return pm.getComponentEnabledSetting(new ComponentName(app, "miveren.hnote." + alias));
    }

    /**
     * activityInfo.name is the alias the launcher would start, not its target, so this value
     * changes when Settings swaps aliases. If nothing resolves, it throws a NullPointerException.
     */
    private String launcher() {
        return pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()), 0).activityInfo.name;
    }

    // picking Red (after a rotation closed the re-created sheet) swaps the launcher alias; picking Black then turns Red off
    @Test
    public void iconChoiceSwitchesLauncherAlias() {
        // Sets a known starting icon so the next assertion sees Main as the launcher entry.
        Application.Companion.setAppIcon(app, "");
        assertEquals("miveren.hnote.Main", launcher());
        ActivityController<Settings> c = Robolectric.buildActivity(Settings.class).setup();
        c.get().binding.buttonSelectIcon.performClick();
        ShadowLooper.idleMainLooper();
        // Recreating while the sheet is open checks that the sheet is not restored; pick then
        // works on the new activity.
        c.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("ChangeIcon"));
        pick(c.get(), "Red");
        // Both sides of the swap are checked: Main_Red is enabled and Main is disabled, so the
        // launcher resolves only to Main_Red.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("Main_Red"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("Main"));
        assertEquals("miveren.hnote.Main_Red", launcher());
        // The stored icon is the full component name, not the chip label.
        assertEquals("miveren.hnote.Main_Red", Application.Companion.getAppIcon());

        Settings s = open();
        pick(s, "Black");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("Main_Red"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("Main_Black"));
        assertEquals("miveren.hnote.Main_Black", launcher());
    }

    // the compact-menu switch changes Application.compactMenu and Main's add buttons
    @Test
    public void compactMenuSwitchChangesMain() {
        // Main is built later in this test. StartUnlockTest shows that Main sends an
        // unauthenticated caller back to Loading.
        Globals.isAuth = true;
        // Starts with the switch off, so one click turns it on.
        Application.Companion.setCompactMenu(app, false);
        Settings s = open();
        assertFalse(s.binding.switchCompactMenu.isChecked());
        // The assertion right after the click shows that the listener stores the value
        // synchronously.
        s.binding.switchCompactMenu.performClick();
        assertTrue(Application.Companion.getCompactMenu());
        assertTrue(open().binding.switchCompactMenu.isChecked());
        // In compact mode, Main shows the menu entry and hides the floating button.
        ActivityMainBinding b = Robolectric.buildActivity(Main.class).setup().get().binding;
        assertEquals(View.VISIBLE, b.mnuAddText.getVisibility());
        assertEquals(View.GONE, b.fabAddText.getVisibility());

        // A second click from a new screen turns the mode off. The reverse case is checked on the
        // voice controls.
        open().binding.switchCompactMenu.performClick();
        assertFalse(Application.Companion.getCompactMenu());
        b = Robolectric.buildActivity(Main.class).setup().get().binding;
        assertEquals(View.GONE, b.mnuAddVoice.getVisibility());
        assertEquals(View.VISIBLE, b.fabAddVoice.getVisibility());
    }
}
