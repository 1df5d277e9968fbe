/*
 * Checks ThemeActivity's colour list. Tapping a row stores that colour's resource id in
 * UserConfigs under "usercolor" and moves the check mark. Cat and Main activities built afterwards
 * then use the matching theme. The helpers lay out the RecyclerView at a fixed 480x2000 so rows
 * exist before they are looked up, and read colorPrimary from an activity's theme.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import miveren.hlibs.android.models.UserConfigs;
import miveren.hnote.Activity.Cat;
import miveren.hnote.Activity.Main;
import miveren.hnote.Activity.ThemeActivity;
import miveren.hnote.Common.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private static View row(RecyclerView list, int pos) {
        // A RecyclerView creates view holders only during layout. Measuring and laying out on
        // every call makes the lookup return a bound row, including after an adapter change. If
        // the position gets no holder, the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static boolean checked(RecyclerView list, int pos) {
        // A row counts as selected when its check image is visible.
        return row(list, pos).findViewById(R.id.imgvSelect).getVisibility() == View.VISIBLE;
    }

    private void tap(RecyclerView list, int pos) {
        row(list, pos).performClick();
        // Idling lets the click's posted work and the adapter update run.
        ShadowLooper.idleMainLooper();
    }

    private int primary(Activity a) {
        TypedValue v = new TypedValue();
        // With resolveRefs true, v.data holds the colour value itself. The assertion fails if the
        // theme does not define the attribute.
        assertTrue(a.getTheme().resolveAttribute(R.attr.colorPrimary, v, true));
        return v.data;
    }

    // Ocean is stored and marked, and then Backable (Cat) and Home (Main) take Blueberry; Lavender switches back
    @Test
    public void oceanThenLavender() {
        // Main is built later in this test and is only usable when logged in.
        Globals.isAuth = true;
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        RecyclerView list = theme.findViewById(R.id.lstThemecolors);
        assertEquals(app.getString(R.string.ocean),
                ((android.widget.TextView) row(list, 1).findViewById(R.id.txtName)).getText().toString());
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));
        // Records the primary colour before any pick, for the comparison at the end.
        int lavender = primary(Robolectric.buildActivity(Cat.class).setup().get());
        assertEquals(app.getColor(R.color.colorPrimary), lavender);

        tap(list, 1);
        // The stored value is the colour resource id, not the colour itself.
        assertEquals(R.color.colorOciean, UserConfigs.getConfig(app).optInt("usercolor"));
        assertFalse(checked(list, 0));
        assertTrue(checked(list, 1));
        Cat cat = Robolectric.buildActivity(Cat.class).setup().get();
        // The theme resource is checked, and so is the colour it resolves to.
        assertEquals(R.style.Blueberry, (int) shadowOf(cat).callGetThemeResId());
        assertEquals(app.getColor(R.color.colorOciean), primary(cat));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(R.style.Blueberry, (int) shadowOf(main).callGetThemeResId());
        assertEquals(app.getColor(R.color.colorOciean), primary(main));

        // Tapping row 0 moves the check mark back and restores the first colour on both
        // activities.
        tap(list, 0);
        assertEquals(R.color.colorPrimary, UserConfigs.getConfig(app).optInt("usercolor"));
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));
        assertEquals(lavender, primary(Robolectric.buildActivity(Cat.class).setup().get()));
        assertEquals(lavender, primary(Robolectric.buildActivity(Main.class).setup().get()));
    }
}
