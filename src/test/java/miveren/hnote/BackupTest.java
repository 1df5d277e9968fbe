/*
 * Exercises backup, restore, export and import through the ManagerSpaces and ManageBackup screens
 * against the app's real database file. The custom runner keeps the restore's exit call from
 * ending the test JVM. Docs serves a picked folder whose new documents become plain files, so
 * exported bytes can be compared with the database. Notes are written and read through short-lived
 * Notes helpers that are closed each time. A restore shows up as the note list returning to the
 * single note saved before the backup.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import miveren.hlibs.android.dialog.StoragePicker;
import miveren.hlibs.android.helper.ShareStorage;
import miveren.hlibs.android.touch.Swipeable;
import miveren.hnote.Activity.ManageBackup;
import miveren.hnote.Activity.ManagerSpaces;
import miveren.hnote.Common.DatabaseHandler;
import miveren.hnote.DbTables.Notes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(BackupTest.NoExitRunner.class)
public class BackupTest {
    /** Restore ends in System.exit(0); this runner makes that call a no-op in the two screens. */
    public static class NoExitRunner extends RobolectricTestRunner {
        public NoExitRunner(Class<?> c) throws InitializationError {
            super(c);
        }

        /**
         * Naming the two activities as instrumented classes lets the System.exit interception
         * apply inside their code; everything else is the default runner's configuration.
         */
        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m))
                    .addInstrumentedClass("miveren.hnote.Activity.ManageBackup")
                    .addInstrumentedClass("miveren.hnote.Activity.ManagerSpaces")
                    .addInterceptedMethod(new MethodRef("java/lang/System", "exit")).build();
        }
    }

    /** A picked folder (tree) whose documents are files in dir. */
    public static class Docs extends DocumentsProvider {
        /**
         * Tree Uri for authority t4.docs, handed to ManagerSpaces as the folder the user picked
         * for export.
         */
        static final Uri TREE = DocumentsContract.buildTreeDocumentUri("t4.docs", "root");
        /**
         * Set by the test before the provider is created; it is static because Robolectric
         * constructs the provider instance itself.
         */
        static File dir;
        public boolean onCreate() { return true; }
        public Cursor queryRoots(String[] p) { return null; }
        public Cursor queryDocument(String id, String[] p) { return null; }
        public Cursor queryChildDocuments(String id, String[] p, String s) { return null; }
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal s) { return null; }
        /**
         * Registers an output stream for the new document's Uri with the shadow resolver, so the
         * app's writes to that Uri land in a file of that name in dir. The display name also
         * serves as the document id.
         */
        public String createDocument(String parent, String mime, String name) throws FileNotFoundException {
            shadowOf(getContext().getContentResolver()).registerOutputStream(DocumentsContract
                    .buildDocumentUriUsingTree(TREE, name), new FileOutputStream(new File(dir, name)));
            return name;
        }
    }

    private final Application ctx = RuntimeEnvironment.getApplication();

    /**
     * Opens, reads and closes its own helper, so no connection is left on the file that a restore
     * replaces.
     */
    private List<String> notes() {
        List<String> out = new ArrayList<>();
        Notes db = new Notes(ctx, DatabaseHandler.getDbPath(ctx));
        db.getNotes().forEach(n -> out.add(n._notedata));
        db.close();
        return out;
    }

    private void save(String text) {
        Notes db = new Notes(ctx, DatabaseHandler.getDbPath(ctx));
        db.saveNote(text, 0);
        db.close();
    }

    /**
     * Presses the positive button of the newest AlertDialog, then drains the main looper so work
     * posted by the click finishes before the assertions.
     */
    private void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // No SD path: backup asks StoragePicker first, then copies the database there; ManageBackup lists it, restores it, swipe deletes it.
    @Test
    public void backupThroughPickerThenListRestoreAndSwipe() {
        save("kept");
        ManagerSpaces spaces = Robolectric.buildActivity(ManagerSpaces.class).setup().get();
        spaces.findViewById(R.id.btnbackup).performClick();
        Intent ask = shadowOf(spaces).getNextStartedActivity();
        assertEquals(StoragePicker.class.getName(), ask.getComponent().getClassName());

        StoragePicker picker = Robolectric.buildActivity(StoragePicker.class, ask).setup().get();
        // StoragePicker's content is a single ListView; clicking position 0 chooses the first
        // storage path.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The path comes back under "_select_path". The backup must land in its backup/ subfolder,
        // e.g. picked + "backup/db_backup123.hnotedb".
        String picked = shadowOf(picker).getResultIntent().getStringExtra("_select_path");

        shadowOf(spaces).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // ManagerSpaces closes once the backup is written.
        assertTrue(spaces.isFinishing());
        File[] files = new File(new ShareStorage(ctx).getBackupFolder()).listFiles();
        assertEquals(1, files.length);
        assertEquals(picked + "backup/" + files[0].getName(), files[0].getPath());
        assertTrue(files[0].getName().matches("db_backup\\d+\\.hnotedb"));
        // Added after the backup, so a later restore shows as this note disappearing.
        save("later");

        ManageBackup manage = Robolectric.buildActivity(ManageBackup.class).setup().get();
        RecyclerView rv = manage.findViewById(R.id.rvListBackup);
        // Measuring and laying out by hand makes RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 2000);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        assertEquals(files[0].getName(), ((TextView) row.itemView.findViewById(R.id.txtTitle)).getText().toString());
        // A backup that can't be read leaves the notes and says so; once back, it restores.
        File aside = new File(files[0].getPath() + ".aside");
        // Moving the file away makes the listed backup unreadable while its row stays on screen.
        assertTrue(files[0].renameTo(aside));
        row.itemView.performClick();
        yes();
        assertEquals(ctx.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(aside.renameTo(files[0]));
        // The click only opens the confirm dialog; both notes remain until yes() is pressed.
        row.itemView.performClick();
        assertEquals(2, notes().size());
        yes();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" restored"));
        assertEquals(List.of("kept"), notes());

        ((Swipeable<?>) rv.getAdapter()).pendingRemoval(0, (Swipeable.ViewHolder) row, ItemTouchHelper.LEFT);
        assertFalse(files[0].exists());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    // Export writes the database into the picked folder; import of a picked file asks, then replaces the database.
    @Test
    public void exportAndImport() throws Exception {
        Docs.dir = new File(ctx.getCacheDir(), "picked");
        // The folder must exist before createDocument opens files in it.
        Docs.dir.mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = "t4.docs";
        info.exported = info.grantUriPermissions = true;
        // A DocumentsProvider rejects provider info unless it is exported, grants Uri permissions
        // and requires MANAGE_DOCUMENTS for both read and write.
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(Docs.class).create(info);
        save("kept");

        ManagerSpaces spaces = Robolectric.buildActivity(ManagerSpaces.class).setup().get();
        spaces.findViewById(R.id.btnExport).performClick();
        Intent tree = shadowOf(spaces).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
        shadowOf(spaces).receiveResult(tree, Activity.RESULT_OK, new Intent().setData(Docs.TREE));
        File[] out = Docs.dir.listFiles();
        assertEquals(1, out.length);
        // The exported document must be byte-for-byte the app's "database" file.
        assertArrayEquals(Files.readAllBytes(ctx.getDatabasePath("database").toPath()), Files.readAllBytes(out[0].toPath()));

        save("later");
        spaces.findViewById(R.id.btnImport).performClick();
        Intent open = shadowOf(spaces).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // A document that fails part way leaves the database whole and says so.
        Uri broken = Uri.parse("content://t4.broken/doc");
        // Yields 100 zero bytes and then throws, so the import fails part way through the copy.
        shadowOf(ctx.getContentResolver()).registerInputStream(broken, new InputStream() {
            int n;
            public int read() throws IOException {
                if (n++ < 100) return 0;
                throw new IOException("read failed");
            }
        });
        // Receiving the pick only asks for confirmation; yes() starts the import.
        shadowOf(spaces).receiveResult(open, Activity.RESULT_OK, new Intent().setData(broken));
        yes();
        assertEquals(ctx.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, notes().size());
        // Importing the exported file also waits for confirmation, so the count is still 2 until
        // yes().
        shadowOf(spaces).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out[0])));
        assertEquals(2, notes().size());
        yes();
        assertEquals(List.of("kept"), notes());
    }
}
