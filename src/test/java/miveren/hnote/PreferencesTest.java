/*
 * Drives the Setting activity and the preference fragment it holds in R.id.frmain, tapping rows as
 * a user would and checking stored prefs, night mode, started intents and whether a preference is
 * enabled. open builds a fresh activity and re-reads the fragment; tests call it to get back to
 * the root screen or to pick up a preference written directly. tap finds a row by key on the
 * screen shown and clicks it, idling before and after. started pops the next intent the activity
 * launched.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.android.daynight.DayNightConfig;
import miveren.hnote.Activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private Setting activity;
    private miveren.hnote.Prefrences.Setting fragment;

    private void open() {
        activity = Robolectric.buildActivity(Setting.class).setup().get();
        fragment = (miveren.hnote.Prefrences.Setting)
                activity.getSupportFragmentManager().findFragmentById(R.id.frmain);
    }

    /** Taps the row of the preference with this key on the screen shown. */
    private void tap(String key) {
        // Idling first lets a sub-screen opened by the previous tap finish appearing.
        ShadowLooper.idleMainLooper();
        RecyclerView list = fragment.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The adapter maps a key to its position. A key that is not on the screen shown has no
        // holder, so the click throws.
        int pos = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    // dark theme switch sets and stores night mode; lock switches store their prefs, biometric asks first
    @Test
    public void darkThemeAndLockSwitches() {
        open();
        // Turning dark theme on sets MODE_NIGHT_YES, config mode 2 and the stored switch. A fresh
        // screen then turns it off again, giving MODE_NIGHT_NO and mode 1.
        tap("sw_darktheme");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(2, DayNightConfig.getConfigMode());
        assertTrue(prefs.getBoolean("sw_darktheme", false));
        open();
        tap("sw_darktheme");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(1, DayNightConfig.getConfigMode());

        open();
        tap("st_fingerprint");
        assertTrue(prefs.getBoolean("st_fingerprint", false));
        // The biometric switch opens a prompt and is already stored as on. A successful
        // authentication shows the success toast and leaves it on.
        tap("conf_biometric_prompt");
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertTrue(prefs.getBoolean("conf_biometric_prompt", false));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertEquals("Authentication succeeded!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("conf_biometric_prompt", false));
    }

    // About, Storage and Display sub-screens and what their rows open
    @Test
    public void subScreens() {
        open();
        tap("st_about");
        // The About screen shows the version summary.
        assertEquals("1.0.0___debug(100)", fragment.findPreference("st_version").getSummary().toString());
        // The first link opens an ACTION_VIEW intent with host "t.me". The email row starts a
        // chooser that wraps an ACTION_SENDTO intent.
        tap("st_send_telegram");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("t.me", view.getData().getHost());
        tap("st_send_email");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        open();
        tap("st_storage");
        // The Storage rows open ManagerSpaces and ManageBackup.
        tap("st_backupman");
        assertEquals(ManagerSpaces.class.getName(), started().getComponent().getClassName());
        tap("st_backuplist");
        assertEquals(ManageBackup.class.getName(), started().getComponent().getClassName());

        open();
        tap("st_display");
        tap("st_theme_color");
        assertEquals(ThemeActivity.class.getName(), started().getComponent().getClassName());
        // Grid type starts disabled. After "_list_type" is stored as 2 and the screen is rebuilt,
        // it is enabled.
        assertFalse(fragment.findPreference("st_grid_type").isEnabled());
        prefs.edit().putInt("_list_type", 2).commit();
        open();
        tap("st_display");
        assertTrue(fragment.findPreference("st_grid_type").isEnabled());
    }
}
