/*
 * Checks that Loading shows the NewYearPromote sheet instead of starting Main only on certain days
 * with a Vietnamese default locale, and only once. MovedClock shadows
 * DateFormat.format(CharSequence, Date) and adds a static offset. today sets the default locale
 * and computes that offset so the current time reads as noon on a chosen date. Each launch builds
 * a fresh Loading that reads the shifted date. The shown-once state is the AppConfigs key
 * "show_2017_newyear", and the default locale is restored after each test.
 */
package miveren.hnote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import miveren.hlibs.android.configs.AppConfigs;
import miveren.hnote.Activity.Loading;
import miveren.hnote.Activity.Main;
import miveren.hnote.Sheets.NewYearPromote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric cannot fake java.util.Date (it reads the JVM clock), so the clock Loading sees is moved
 * where it reads it: every Date formatted through android.text.format.DateFormat is shifted by offset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewYearPromoteTest.MovedClock.class)
public class NewYearPromoteTest {
    /**
     * Captured when the class loads, so the locale changed by today can be put back after each
     * test.
     */
    private static final Locale before = Locale.getDefault();

    @Implements(DateFormat.class)
    public static class MovedClock {
        /**
         * Static because shadow methods are static. It applies to every format call until the next
         * today call.
         */
        static long offset;

        @Implementation
        protected static CharSequence format(CharSequence inFormat, Date inDate) {
            Calendar moved = Calendar.getInstance();
            moved.setTimeInMillis(inDate.getTime() + offset);
            return DateFormat.format(inFormat, moved);
        }
    }

    private static void today(String language, int year, int month, int day) {
        Locale.setDefault(new Locale(language));
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1. For example today("vi", 2018, 2, 16)
        // targets 16 Feb 2018 at 12:00:00, and offset is that instant minus the real now, so a
        // Date taken at launch formats as that day.
        c.set(year, month - 1, day, 12, 0, 0);
        MovedClock.offset = c.getTimeInMillis() - System.currentTimeMillis();
    }

    private static Loading launch() {
        return Robolectric.buildActivity(Loading.class).setup().get();
    }

    private static void assertMainStarted(Loading loading) {
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    // 16-20 Feb 2018 in Vietnamese: the sheet shows instead of Main, once; dismissing it opens Main
    @Test
    public void shownOnceInTheNewYearWeek() {
        for (int day : new int[]{16, 20}) {
            // The flag is cleared before each day so that both the 16th and the 20th get a first
            // showing.
            AppConfigs.putBool(RuntimeEnvironment.getApplication(), "show_2017_newyear", false);
            today("vi", 2018, 2, day);
            Loading loading = launch();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof NewYearPromote);
            assertTrue(sheet.isShowing());
            // While the sheet is up nothing has been started yet.
            assertNull(shadowOf(loading).getNextStartedActivity());
            sheet.cancel();
            ShadowLooper.idleMainLooper();
            // Cancelling the sheet sets the flag and then starts Main exactly once.
            assertTrue(AppConfigs.getBool(loading, "show_2017_newyear"));
            assertMainStarted(loading);
            assertNull(shadowOf(loading).getNextStartedActivity());

            // Resetting ShadowDialog makes getLatestDialog report only the second launch, which
            // finds the flag set and goes straight to Main.
            ShadowDialog.reset();
            loading = launch();
            assertNull(ShadowDialog.getLatestDialog());
            assertMainStarted(loading);
        }
    }

    // other days, another year or another language go straight to Main
    @Test
    public void notShownOutsideItsWeekOrLanguage() {
        // The day before and the day after the range, a date in another month, and a date in
        // another year.
        int[][] days = {{2018, 2, 15}, {2018, 2, 21}, {2018, 3, 18}, {2019, 2, 18}};
        for (int[] d : days) {
            today("vi", d[0], d[1], d[2]);
            Loading loading = launch();
            assertNull(ShadowDialog.getLatestDialog());
            assertMainStarted(loading);
        }
        today("en", 2018, 2, 18);
        assertMainStarted(launch());
        assertNull(ShadowDialog.getLatestDialog());
        // The sheet never showed, so the flag is still false.
        assertFalse(AppConfigs.getBool(RuntimeEnvironment.getApplication(), "show_2017_newyear"));
    }
}
