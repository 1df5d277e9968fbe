/*
 * Launches the app the way the home screen would, then follows the first activity to the one it
 * starts, prints that second activity's visible text and list sizes, and renders its window to a
 * PNG. Both stub servers are started before any activity is built. The launcher is found through
 * the package manager rather than named, and each class is loaded by reflection. The second
 * activity is built from the exact intent the first recorded as started, so it receives the same
 * extras.
 */
package miveren.hnote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its user does, on Robolectric: resolves the launcher intent from the manifest,
 * follows Loading on to Main, prints what Main shows and saves a screenshot of it.
 * Run it with the README's start command (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        stubs.SyncServer.start();
        // UpdateServer is given the folder named by the start.updates property, or target/updates
        // when the property is unset.
        stubs.UpdateServer.start(new File(System.getProperty("start.updates", "target/updates")));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // For an activity-alias entry, targetActivity names the real class; Class.forName needs
        // that class, not the alias name.
        ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        System.out.println("Launcher entry " + info.name + " starts " + target);
        // setup() runs create, start and resume; visible() attaches the window so the decor view
        // is measured and laid out, which the bitmap size below depends on.
        Activity loading = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), launcher)
                .setup().visible().get();
        // Pops the intent the first activity queued; if it started nothing this is null and the
        // next line throws.
        Intent next = shadowOf(loading).getNextStartedActivity();
        System.out.println(loading.getLocalClassName() + " starts " + next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        // Runs tasks Main posted during setup, so its title and views are read after they have
        // run.
        ShadowLooper.idleMainLooper();
        System.out.println(main.getLocalClassName() + " shows: " + main.getTitle());
        print(main.getWindow().getDecorView(), "  ");
        View decor = main.getWindow().getDecorView();
        // The size comes from the laid-out decor; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.screenshot", "target/main.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + main.getLocalClassName() + ": " + png);
    }

    /**
     * Depth first, with the same indent at every level, so the output is a flat list. A hidden
     * view (INVISIBLE or GONE) is skipped along with its whole subtree. A RecyclerView prints its
     * adapter's item count and is then walked like any other ViewGroup, so its bound rows are
     * printed too.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView) {
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
