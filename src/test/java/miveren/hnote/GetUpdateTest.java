/*
 * Tests the GetUpdate flow against UpdateServer, which serves a fresh temporary folder in each
 * test. The test writes a manifest, an index entry and apk bytes into that folder at the paths the
 * client asks for. Checks run off the main thread and report through callbacks collected in
 * answers, so await() polls while draining the main looper. dialog() first runs update() so a
 * payload is loaded, then show() starts the GetUpdate activity, which the test builds from the
 * intent the application recorded.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import miveren.hlibs.android.helper.StorageHelper;
import miveren.hlibs.android.update.GetUpdate;
import miveren.hlibs.java.Net;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class GetUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * Collects callback values, in order, from every check in a test; cleared between rounds.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void serve() {
        // Points the server at this test's folder before any file is written there.
        UpdateServer.start(folder.getRoot());
    }

    private void put(String path, byte[] data) throws Exception {
        File f = new File(folder.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    private void manifest(int build, String src) throws Exception {
        // The build is compared with the app's versionCode 100; version and change show up in the
        // dialog's title and release note.
        put("miveren.hnote/apk/manifest.json", ("{\"build\": " + build + ", \"src\": \"" + src
                + "\", \"version\": \"1.0.1\", \"change\": \"notes\"}").getBytes());
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 seconds, draining the main looper each round so posted
     * callbacks run. The final assert fails the test on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private ActivityController<GetUpdate> dialog(String src) throws Exception {
        // Build 101 is above 100, so update() calls back and the wait below ends.
        manifest(101, src);
        GetUpdate u = GetUpdate.Companion.Build();
        u.update(ctx, answers::add);
        await(() -> !answers.isEmpty());
        u.show(ctx, "");
        Intent started = shadowOf(ctx).getNextStartedActivity();
        return Robolectric.buildActivity(GetUpdate.class, started).setup();
    }

    // update calls back only for a build above versionCode 100; updateCheck answers from the index with the F-Droid link.
    @Test
    public void updateAndUpdateCheck() throws Exception {
        manifest(100, "hnote-100.apk");
        GetUpdate same = GetUpdate.Companion.Build();
        same.update(ctx, answers::add);
        // An equal build brings no callback, so the wait is on the payload being set instead,
        // which also means this check is done before the manifest is rewritten.
        await(() -> same.getUpdatePayload() != null);
        manifest(101, "hnote-101.apk");
        GetUpdate.Companion.Build().update(ctx, answers::add);
        await(() -> !answers.isEmpty());
        // Only the 101 check called back, and its value is the build number.
        assertEquals(List.of(101), answers);

        String link = "https://updates.example/apps/fdroid/repo/hnote_101.apk";
        // updateCheck answers in both rounds: true for versionCode 101, false for 100, each with
        // the same link built from the index's apkName.
        for (int code : new int[]{101, 100}) {
            put("index/miveren.hnote.json", ("{\"versionCode\": " + code
                    + ", \"versionName\": \"1.0.1\", \"apkName\": \"hnote_101.apk\"}").getBytes());
            answers.clear();
            GetUpdate.Companion.Build().updateCheck(ctx, "miveren.hnote", (newer, url) -> answers.add(newer + " " + url));
            await(() -> !answers.isEmpty());
            assertEquals(List.of((code > 100) + " " + link), answers);
        }
    }

    // The dialog shows the release note, downloads the apk with progress and commits it to an installer session (whose status comes back to it).
    @Test
    public void downloadAndInstall() throws Exception {
        // 300 KiB of seeded bytes: 307200 / 1024 = 300.0, hence the "300.0 KB" size text.
        byte[] apk = new byte[300 * 1024];
        new Random(1).nextBytes(apk);
        put("miveren.hnote/apk/hnote-101.apk", apk);
        GetUpdate d = dialog("hnote-101.apk").get();
        assertEquals("notes", ((TextView) d.findViewById(R.id.textReleaseNote)).getText().toString());
        assertTrue(d.getTitle().toString().endsWith(" 1.0.1"));

        d.findViewById(R.id.btnUpdate).performClick();
        // The Update button is hidden as soon as the download starts.
        assertEquals(View.GONE, d.findViewById(R.id.btnUpdate).getVisibility());
        PackageInstaller installer = ctx.getPackageManager().getPackageInstaller();
        // A session appears only after the download completes, so progress must already read 100.
        await(() -> !installer.getAllSessions().isEmpty());
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.progressBar)).getProgress());
        assertEquals("300.0 KB", ((TextView) d.findViewById(R.id.txtSize)).getText().toString());
        // The download is kept as download.apk under the first SD path and must match the served
        // bytes exactly.
        File saved = new File(StorageHelper.getFirstSDPath(ctx) + "/download.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        // The installer's status is sent back to GetUpdate itself, with an action ending in
        // SESSION_API_PACKAGE_INSTALLED.
        Intent status = shadowOf(d).getNextStartedActivity();
        assertEquals(GetUpdate.class.getName(), status.getComponent().getClassName());
        assertTrue(status.getAction().endsWith("SESSION_API_PACKAGE_INSTALLED"));
    }

    // A failed download offers Resume with a toast; Cancel stops the download and closes the dialog.
    @Test
    public void failedDownloadThenCancel() throws Exception {
        // No file is served under missing.apk, so the download fails.
        GetUpdate d = dialog("missing.apk").get();
        Button update = d.findViewById(R.id.btnUpdate);
        update.performClick();
        await(() -> update.getVisibility() == View.VISIBLE);
        assertEquals(ctx.getString(R.string.hnresume), update.getText().toString());
        assertEquals(ctx.getString(R.string.hn_download_failed), ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.btnCancel).performClick();
        // Cancel sets this static flag on Net, which the download checks.
        assertTrue(Net.iscancel_getfile);
        assertTrue(d.isFinishing());
    }
}
