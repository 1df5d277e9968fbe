/*
 * Tests how another app gets access to notes and how the content provider at authority
 * miveren.hnote.db enforces it. ask installs a labelled fake package in the shadow PackageManager
 * and sets it as the calling package before GrantPermission starts. grant ticks one switch,
 * presses Allow and returns the "_hash" extra of the result. Grants are kept as a JSON array
 * string under "_allow_access_app" in the "hnote" preferences, which stored reads. The tests check
 * that this string, PermissionManager's list and the provider's answers change together.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.android.touch.Swipeable;
import miveren.hnote.Activity.GrantPermission;
import miveren.hnote.Activity.PermissionManager;
import miveren.hnote.Common.DatabaseHandler;
import miveren.hnote.Common.Ult;
import miveren.hnote.DbTables.Notes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoteAccessTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The label set here is what GrantPermission later shows as the app's name.
     */
    private GrantPermission ask(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Label " + pkg;
        shadowOf(ctx.getPackageManager()).installPackage(info);
        ActivityController<GrantPermission> c = Robolectric.buildActivity(GrantPermission.class);
        // Set on the shadow before setup() so it is already in place while the activity starts.
        shadowOf(c.get()).setCallingPackage(pkg);
        return c.setup().get();
    }

    private String grant(String pkg, int id) {
        GrantPermission g = ask(pkg);
        g.findViewById(id).performClick();
        g.findViewById(R.id.btnAllow).performClick();
        return shadowOf(g).getResultIntent().getStringExtra("_hash");
    }

    private String stored() {
        // Returns "" when no grant has been stored yet.
        return ctx.getSharedPreferences("hnote", Context.MODE_PRIVATE).getString("_allow_access_app", "");
    }

    // Another app asks: the switches enable Allow, Allow returns a hash, asking again replaces it; PermissionManager lists the app, swipe revokes it at once in the running provider.
    @Test
    public void grantListAndRevoke() {
        GrantPermission g = ask("com.other.app");
        assertEquals("Label com.other.app", ((TextView) g.findViewById(R.id.txtAppLabel)).getText().toString());
        View allow = g.findViewById(R.id.btnAllow);
        // Allow stays disabled until at least one switch is on. Turning view on and off again
        // disables it once more.
        assertFalse(allow.isEnabled());
        g.findViewById(R.id.chbView).performClick();
        assertTrue(allow.isEnabled());
        g.findViewById(R.id.chbView).performClick();
        assertFalse(allow.isEnabled());
        g.findViewById(R.id.chbEdit).performClick();
        assertTrue(allow.isEnabled());
        // Ticking edit also ticks view.
        assertTrue(((android.widget.CompoundButton) g.findViewById(R.id.chbView)).isChecked());
        allow.performClick();
        assertTrue(g.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        String hash = shadowOf(g).getResultIntent().getStringExtra("_hash");
        // The returned hash is 250 characters long, and the stored entry records permission 2 for
        // edit.
        assertEquals(250, hash.length());
        assertTrue(stored().contains("\"permission\":2") && stored().contains(hash));
        // A second grant for the same package replaces the first: the array keeps one entry, now
        // with permission 1 and the new hash, and the provider accepts that new hash.
        String again = grant("com.other.app", R.id.chbView);
        Uri granted = Uri.parse("content://miveren.hnote.db/notes?hash=" + again);
        assertNotNull(ctx.getContentResolver().query(granted, null, null, null, null));
        assertEquals(1, miveren.hlibs.java.JSON.getJA(stored()).length());
        assertTrue(stored().contains("\"permission\":1") && stored().contains(again));

        // The list is laid out so row 0 has a holder. The row shows the app label as its title and
        // the package name in the second text.
        PermissionManager m = Robolectric.buildActivity(PermissionManager.class).setup().get();
        RecyclerView rv = m.findViewById(R.id.rcvListApps);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 2000);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        assertEquals("Label com.other.app", ((TextView) row.itemView.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("com.other.app", ((TextView) row.itemView.findViewById(R.id.txtDate)).getText().toString());
        ((Swipeable<?>) rv.getAdapter()).pendingRemoval(0, (Swipeable.ViewHolder) row, ItemTouchHelper.LEFT);
        // Removing the row empties the stored array at once, and the provider refuses the revoked
        // hash without the app being restarted.
        assertEquals("[]", stored());
        assertNull(ctx.getContentResolver().query(granted, null, null, null, null));
    }

    // Ult.sha1Hash gives the same value for the same password, so it can be compared with a stored one.
    @Test
    public void passwordHashRepeats() throws Exception {
        assertEquals(Ult.sha1Hash("secret"), Ult.sha1Hash("secret"));
        assertNotEquals(Ult.sha1Hash("secret"), Ult.sha1Hash("other"));
    }

    // Through the ContentResolver the provider answers by hash: view-only may query, edit may also insert, update and delete; empty or unknown gets nothing.
    @Test
    public void providerByHashAndPermission() {
        // The note is saved directly, and its id is the base for the ids checked below.
        Notes notes = new Notes(ctx, DatabaseHandler.getDbPath(ctx));
        long id = notes.saveNote("shared", 0);
        Uri view = Uri.parse("content://miveren.hnote.db/notes?hash=" + grant("com.viewer", R.id.chbView));
        Uri edit = Uri.parse("content://miveren.hnote.db/notes?hash=" + grant("com.editor", R.id.chbEdit));
        ContentResolver p = ctx.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("notedata", "from app");

        try (Cursor c = p.query(view, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("shared", c.getString(c.getColumnIndexOrThrow("notedata")));
        }
        assertEquals("permission://?type=1", p.getType(view));
        // A view-only hash gets null from insert and -1 from update and delete, and the note count
        // stays at 1.
        assertNull(p.insert(view, cv));
        assertEquals(-1, p.update(view, cv, null, null));
        assertEquals(-1, p.delete(view, null, new String[]{String.valueOf(id)}));
        assertEquals(1, notes.getNotes().size());

        assertEquals("permission://?type=2", p.getType(edit));
        Uri added = p.insert(edit, cv);
        assertEquals("result://?value=" + (id + 1), added.toString());
        // Update takes its row from the where clause. Delete is given a null selection and reads
        // the id from the selection arguments.
        assertEquals(1, p.update(edit, cv, "_id=" + id, null));
        assertEquals(1, p.delete(edit, null, new String[]{String.valueOf(id + 1)}));
        assertEquals(1, notes.getNotes().size());
        // Net effect: the inserted row is gone and the original note now holds the new text.
        assertEquals("from app", notes.getNotes().get(0)._notedata);
        assertNotNull(p.query(edit, null, null, null, null));

        // A missing hash and an unknown hash are both refused on every operation.
        for (Uri bad : new Uri[]{Uri.parse("content://miveren.hnote.db/notes"),
                Uri.parse("content://miveren.hnote.db/notes?hash=nope")}) {
            assertNull(p.query(bad, null, null, null, null));
            assertNull(p.insert(bad, cv));
            assertEquals(-1, p.update(bad, cv, null, null));
            assertEquals(-1, p.delete(bad, null, new String[]{String.valueOf(id)}));
        }
        assertNull(p.getType(Uri.parse("content://miveren.hnote.db/notes")));
        assertEquals("permission://?type=0", p.getType(Uri.parse("content://miveren.hnote.db/notes?hash=nope")));
    }
}
