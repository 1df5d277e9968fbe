/*
 * Tests the start path: the launcher alias leads to Loading, which either opens Main directly or
 * first shows a biometric prompt or a fingerprint sheet, depending on which boolean preference is
 * set. launch clears every default preference and Globals.isAuth before each start, so a run does
 * not inherit an earlier lock or login. Results are read from the activity Loading queues next,
 * from isFinishing, and from Globals.isAuth. Robolectric shadows drive the prompt, the fingerprint
 * manager and the dialogs, and the main looper is idled, sometimes by a fixed time, so callbacks
 * and delayed work can run.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.biometric.BiometricPrompt;

import java.util.concurrent.TimeUnit;

import miveren.hlibs.android.daynight.DayNightConfig;
import miveren.hnote.Activity.*;
import miveren.hnote.Common.Globals;
import miveren.hnote.Prefrences.FingerPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class StartUnlockTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** Sets the lock preference (or none) and starts what the launcher resolves. */
    private Loading launch(String lock) {
        // isAuth is a static flag shared by the activities, so it is reset here before each start.
        Globals.isAuth = false;
        // clear() removes every stored preference, so at most the one lock key given is set.
        // commit() writes it synchronously before Loading reads it.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit().clear();
        if (lock != null) prefs.putBoolean(lock, true);
        prefs.commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Checks that the launcher resolves to the Main alias targeting Loading, so the test
        // starts Loading the way the launcher would.
        ActivityInfo alias = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        assertEquals("miveren.hnote.Main", alias.name);
        assertEquals(Loading.class.getName(), alias.targetActivity);
        // Addresses the intent to the alias, so Loading receives the same component name the
        // launcher would send.
        launcher.setClassName(app, alias.name);
        return Robolectric.buildActivity(Loading.class, launcher).setup().get();
    }

    private static void assertStarted(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent from the queue, so a later call returns the
        // next intent or null. Only the class name is compared.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    // no lock: straight to Main; quick-note buttons; Main turns an unauthenticated caller back to Loading
    @Test
    public void noLockQuickNotesAndMainGuard() {
        // Without a lock, setup alone completes the login, so isAuth is already true and Main is
        // queued.
        Loading loading = launch(null);
        assertTrue(Globals.isAuth);
        assertStarted(loading, Main.class);

        int[] buttons = {R.id.btnAddNote, R.id.btnAddVoice, R.id.btnAddImage};
        // Paired with buttons by index: button i must open class i.
        Class<?>[] opens = {AddNote.class, VoiceNote.class, PictureNote.class};
        for (int i = 0; i < 3; i++) {
            // Relaunches each time because each click finishes the previous Loading.
            loading = launch(null);
            // Discards the Main intent queued at start, so assertStarted sees the intent from the
            // click.
            shadowOf(loading).getNextStartedActivity();
            loading.findViewById(buttons[i]).performClick();
            assertStarted(loading, opens[i]);
            assertTrue(loading.isFinishing());
        }

        // Builds Main as an unauthenticated caller.
        Globals.isAuth = false;
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertStarted(main, Loading.class);
        assertTrue(main.isFinishing());
    }

    // a stored dark theme is applied as the app starts, so Main opens once and already dark
    @Test
    public void storedDarkThemeOpensMainOnce() {
        // Stores dark mode while the delegate is set to follow the system. Only the app's startup
        // code can then switch to night mode, and app.onCreate runs it again.
        DayNightConfig.setMode(AppCompatDelegate.MODE_NIGHT_YES, app);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app.onCreate();
        Loading loading = launch(null);
        // Builds Main from the intent Loading queued.
        Main main = Robolectric.buildActivity(Main.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // After idling, Loading has queued no further start, so Main was opened only once.
        assertNull(shadowOf(loading).getNextStartedActivity());
        // Masking uiMode keeps only the night bits, so the comparison ignores the other mode
        // flags.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    // biometric lock: a rejected finger keeps the prompt, success opens Main, an error closes the app
    @Test
    public void biometricLock() {
        Loading loading = launch("conf_biometric_prompt");
        // The prompt appears only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertNull(shadowOf(loading).getNextStartedActivity());
        // A rejected finger is a failure, not an error: the prompt stays, Loading keeps running,
        // and the user is not logged in.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isFinishing());
        assertFalse(Globals.isAuth);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertTrue(Globals.isAuth);
        assertStarted(loading, Main.class);
        assertTrue(loading.isFinishing());

        loading = launch("conf_biometric_prompt");
        ShadowLooper.idleMainLooper();
        // A user cancel finishes Loading without starting anything.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_USER_CANCELED, "Cancelled");
        ShadowLooper.idleMainLooper();
        assertTrue(loading.isFinishing());
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(Globals.isAuth);
    }

    // fingerprint lock: the FingerPrinter sheet, also when no key can be made; success opens Main after its delay and closes Loading, failure closes Loading
    @Test
    public void fingerprintLock() {
        // Grants the permission and enrolls one fingerprint, so Loading takes the fingerprint
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setDefaultFingerprints(1);
        // This launch runs before AndroidKeyStoreStub.install().
        Loading keyless = launch("st_fingerprint");
        assertTrue(ShadowDialog.getLatestDialog() instanceof FingerPrinter);
        fingerprints.authenticationFails();
        // Idling for one second runs the delayed work posted after the result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(keyless.isFinishing());
        stubs.AndroidKeyStoreStub.install();

        Loading loading = launch("st_fingerprint");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof FingerPrinter);
        assertTrue(sheet.isShowing());
        // The quick-note panel is hidden while the lock sheet is shown.
        assertEquals(View.GONE, loading.findViewById(R.id.pnQuickNote).getVisibility());
        fingerprints.authenticationSucceeds();
        // Success does not close the sheet at once; it closes only after the one-second idle
        // below.
        assertTrue(sheet.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(sheet.isShowing());
        assertTrue(Globals.isAuth);
        assertStarted(loading, Main.class);
        assertTrue(loading.isFinishing());

        loading = launch("st_fingerprint");
        // A failed read on the keyed path also finishes Loading without opening Main.
        fingerprints.authenticationFails();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(loading.isFinishing());
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(Globals.isAuth);
    }
}
