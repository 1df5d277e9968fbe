/*
 * Tests SyncSettings against a local SyncServer: the login display, the swipe-sync switch, logout,
 * failed login, backup and restore with and without a sync password, the conflict prompts chosen
 * by change tokens, and the password dialog. The network work finishes asynchronously, so the
 * helpers poll through await until the screen shows completion: the main layout visible, the
 * progress bar gone, a toast, or an alert dialog. Notes are written and read directly through a
 * Notes table on DatabaseHandler's path, and restores are checked against it. setUp resets the
 * server, the password, the change token and the swipe flag before each test.
 */
package miveren.hnote;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import miveren.hlibs.android.helper.StorageHelper;
import miveren.hnote.Activity.SyncSettings;
import miveren.hnote.Common.DatabaseHandler;
import miveren.hnote.DbTables.Notes;
import miveren.hnote.databinding.ActivitySyncSettingsBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Uses DatabaseHandler's path, so restored notes are visible through this table.
     */
    private final Notes db = new Notes(ctx, DatabaseHandler.getDbPath(ctx));
    private static final Application.Companion app = Application.Companion;

    @Before
    public void setUp() {
        // failedLoginCloses stops the server and starts it again itself.
        SyncServer.start();
        app.setEncPass(ctx, "");
        // Token 5 is the baseline. conflictsAskFirst raises and lowers the token from here to
        // trigger each prompt.
        app.updateChangeToken(ctx, 5);
        app.updateSwipeSync(ctx, false);
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 seconds plus idle time. Sleeping lets
     * background threads progress, and idling delivers what they post to the main thread. The last
     * assertion makes a timeout fail the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private SyncSettings open() throws Exception {
        SyncSettings s = Robolectric.buildActivity(SyncSettings.class).setup().get();
        // Returns once login either showed the layout or finished the screen, so both the success
        // and the failure test can use it.
        await(() -> s.getBinding().mainLayout.getVisibility() == View.VISIBLE || s.isFinishing());
        return s;
    }

    private List<String> notes() {
        List<String> out = new ArrayList<>();
        db.getNotes().forEach(n -> out.add(n._notedata));
        // Sorted, so the comparisons do not depend on the order the database returns.
        Collections.sort(out);
        return out;
    }

    private void run(View button, ActivitySyncSettingsBinding b) throws Exception {
        button.performClick();
        // The operation counts as done once the progress bar is gone.
        await(() -> b.progressBar.getVisibility() == View.GONE);
    }

    private void toastAfterRestore(ActivitySyncSettingsBinding b, String toast) throws Exception {
        // Resetting first means an earlier toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        b.btnRestore.performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private AlertDialog confirm(View button, String message) throws Exception {
        // Resetting first ensures the dialog found comes from this click. The message must match
        // exactly, and the caller picks the button.
        ShadowAlertDialog.reset();
        button.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, org.robolectric.Shadows.shadowOf(d).getMessage().toString());
        return d;
    }

    // Login shows the account; the swipe-sync switch is stored; logout closes the screen and turns swipe-sync off.
    @Test
    public void loginSwitchAndLogout() throws Exception {
        SyncSettings s = open();
        ActivitySyncSettingsBinding b = s.getBinding();
        assertEquals(View.GONE, b.progressBar.getVisibility());
        assertEquals(Application.Companion.getName(), b.textName.getText().toString());
        // The suffix comes from the account that SyncServer returns.
        assertTrue(b.textEmail.getText().toString().endsWith("@sync.example"));
        b.swichToggleSync.performClick();
        assertTrue(app.getSwipeSync());
        // The switch changes the value in memory and also stores it under "swipeSyncConf".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("swipeSyncConf", false));
        b.btnLogout.performClick();
        // Logout finishes the screen asynchronously.
        await(s::isFinishing);
        assertFalse(app.getSwipeSync());
    }

    // A login answered with status false (no server) closes the screen.
    @Test
    public void failedLoginCloses() throws Exception {
        SyncServer.stop();
        try {
            SyncSettings s = open();
            assertTrue(s.isFinishing());
            assertEquals(View.GONE, s.getBinding().mainLayout.getVisibility());
        } finally {
            SyncServer.start();
        }
    }

    // Backup then restore brings cleared notes back, plain and encrypted; a missing or wrong password leaves the notes.
    @Test
    public void backupRestorePlainAndEncrypted() throws Exception {
        db.saveNote("a", 0);
        db.saveNote("b", 0);
        ActivitySyncSettingsBinding b = open().getBinding();
        run(b.btnBackup, b);
        assertEquals("Backup success!", ((TextView) b.getRoot().findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());
        // Clearing before the restore proves the notes come back from the cloud copy.
        db.clearAllNotes();
        run(b.btnRestore, b);
        assertEquals(List.of("a", "b"), notes());

        // With "pw", the backup is encrypted. An empty password is refused and "wrong" cannot
        // decrypt, and neither attempt writes notes: the list stays empty until "pw" is set again.
        app.setEncPass(ctx, "pw");
        run(b.btnBackup, b);
        db.clearAllNotes();
        app.setEncPass(ctx, "");
        toastAfterRestore(b, "Invalid sync password, please setup sync password!");
        app.setEncPass(ctx, "wrong");
        toastAfterRestore(b, "Can't decrypt data. Maybe invalid password!");
        assertEquals(List.of(), notes());
        app.setEncPass(ctx, "pw");
        run(b.btnRestore, b);
        assertEquals(List.of("a", "b"), notes());
    }

    // Backup over a newer cloud copy and restore over newer device notes both ask first and go on with yes.
    @Test
    public void conflictsAskFirst() throws Exception {
        db.saveNote("a", 0);
        ActivitySyncSettingsBinding b = open().getBinding();
        // The backup sends token 100. Lowering the device token to 50 makes the cloud copy newer,
        // so the next backup asks first.
        app.updateChangeToken(ctx, 100);
        run(b.btnBackup, b);
        db.saveNote("b", 0);
        app.updateChangeToken(ctx, 50);
        confirm(b.btnBackup, "Cloud data is newest than device. Continue.")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Choosing yes goes on with the upload. The test waits for it to finish.
        await(() -> b.progressBar.getVisibility() == View.GONE);

        db.clearAllNotes();
        db.saveNote("device", 0);
        // The device token 200 is above the cloud's, so the restore asks first. Until the user
        // answers, the device notes are unchanged and the token reads 50.
        app.updateChangeToken(ctx, 200);
        AlertDialog ask = confirm(b.btnRestore, "Device data newest than server, do you want restore?");
        assertEquals(List.of("device"), notes());
        assertEquals(50, app.getChangeToken());
        // Choosing yes replaces the device note with the second backup, which held a and b.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a", "b"), notes());
    }

    // The sync password dialog shows and hides the password, saves what is typed and closes when re-created; with a shared key file, Import fills the field.
    @Test
    public void encryptPasswordDialog() throws Exception {
        app.setEncPass(ctx, "old");
        SyncSettings s = open();
        View v = passwordDialog(s);
        TextView field = v.findViewById(R.id.textPassword);
        // The dialog is filled with the stored password and starts masked.
        assertEquals("old", field.getText().toString());
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each press switches between masked and plain text.
        v.findViewById(R.id.btn_password_visible).performClick();
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        v.findViewById(R.id.btn_password_visible).performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Import is hidden while no key file exists.
        assertEquals(View.GONE, v.findViewById(R.id.btn_import).getVisibility());
        field.setText("typed");
        v.findViewById(R.id.btn_save).performClick();
        assertEquals("typed", app.getEncPassword());

        // Writes the key file on the first SD path. The assertion shows that import drops the
        // trailing line break.
        try (FileWriter w = new FileWriter(new File(StorageHelper.getFirstSDPath(ctx), "encrypt_key"))) {
            w.write("shared-pw\n");
        }
        v = passwordDialog(s);
        v.findViewById(R.id.btn_import).performClick();
        assertEquals("shared-pw", ((TextView) v.findViewById(R.id.textPassword)).getText().toString());
        // Import only fills the field. The password is stored only when Save is pressed.
        assertEquals("typed", app.getEncPassword());
        v.findViewById(R.id.btn_save).performClick();
        assertEquals("shared-pw", PreferenceManager.getDefaultSharedPreferences(ctx).getString("encPassConf", ""));

        // A new controller is needed so the activity can be recreated with the dialog open.
        ActivityController<SyncSettings> c = Robolectric.buildActivity(SyncSettings.class).setup();
        passwordDialog(c.get());
        c.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("EncryptPassword"));
    }

    private View passwordDialog(SyncSettings s) {
        s.getBinding().btnEncryptPassword.performClick();
        // executePendingTransactions adds the fragment and idling lets it build its view.
        // Otherwise requireView throws.
        s.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) s.getSupportFragmentManager().findFragmentByTag("EncryptPassword")).requireView();
    }
}
