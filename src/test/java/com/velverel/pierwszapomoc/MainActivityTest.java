/*
 * Drives MainActivity under Robolectric and checks what its screen shows for each category: the
 * title text, the HTML in the web view, and which row of the side list has the selected image.
 * Small helpers start a fully set-up activity, read the last HTML loaded, read the resource behind
 * a row's image, read a stored parameter through the activity's database adapter and search the
 * log. Under the default qualifiers the stored screenWidth is 320 and the widthStage is 107, and
 * the expected image names and sizes follow from that.
 */
package com.velverel.pierwszapomoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{

    /**
     * setup() runs create, start, post-create, resume and visible, so views are laid out and list
     * rows exist when the helpers read them.
     */
    private static ActivityController<MainActivity> start()
    {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String html(MainActivity activity)
    {
        return shadowOf(activity.wvContent).getLastLoadDataWithBaseURL().data;
    }

    private static int shownImage(MainActivity activity, int row)
    {
        // getChildAt counts only the rows the list has created as children, so row must be one of
        // them.
        ImageView imgCat = (ImageView) activity.listCategories.getChildAt(row).findViewById(R.id.imgCat);
        // Returns the raw resource the drawable was made from, for example R.raw.cat1sel_107 for a
        // selected first row at stage 107.
        return shadowOf(imgCat.getDrawable()).getCreatedFromResId();
    }

    private static String parameter(MainActivity activity, String key)
    {
        activity.dbAdapter.open();
        String value = activity.dbAdapter.getParameter(key);
        activity.dbAdapter.close();
        return value;
    }

    private static boolean logged(String message)
    {
        // Only whole-message matches under the GoogleAnalytics tag count, so any change to the
        // wording of a message makes the lookup fail.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics"))
        {
            if (item.msg.equals(message))
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsFirstCategory()
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velverel.pierwszapomoc");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();

        // Startup must have run the custom application, initialised the error reporter and created
        // a tracker before the screen checks.
        assertTrue(activity.getApplication() instanceof FirstAidApp);
        assertNotNull(ACRA.getErrorReporter());
        assertTrue(logged("New tracker: YOUR_TRACKING_ID"));
        assertEquals("320", parameter(activity, "screenWidth"));
        assertEquals("107", parameter(activity, "widthStage"));
        assertEquals("Resuscytacja", activity.tvProcedury.getText().toString());
        // At stage 107 the first category's HTML uses cat1_107.png at 149 by 99.
        assertTrue(html(activity).contains("cat1_107.png\" width=\"149\" height=\"99\""));
        assertEquals(3, activity.listCategories.getChildCount());
        assertEquals(R.raw.cat1sel_107, shownImage(activity, 0));
        assertEquals(R.raw.cat2_107, shownImage(activity, 1));
        assertEquals("Reklama", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
        assertTrue(logged("Activity started: MainActivity"));
        controller.stop();
        assertTrue(logged("Activity stopped: MainActivity"));
    }

    @Test
    public void stageFollowsScreenWidth()
    {
        // Each row holds a screen width in dp, the expected widthStage (also the image name
        // suffix), and the expected width and height in the img tag. For example, 480 dp gives
        // stage 160 and cat1_160.png at 224 by 149.
        int[][] cases = { { 240, 80, 112, 74 }, { 480, 160, 224, 149 }, { 720, 270, 336, 223 } };
        for (int[] c : cases)
        {
            // The qualifiers are set before start so that each new activity sees the new width;
            // the height stays at 1280 dp.
            RuntimeEnvironment.setQualifiers("w" + c[0] + "dp-h1280dp");
            MainActivity activity = start().get();
            assertEquals("" + c[1], parameter(activity, "widthStage"));
            assertTrue(html(activity).contains("cat1_" + c[1] + ".png\" width=\"" + c[2] + "\" height=\"" + c[3] + "\""));
            assertEquals(activity.getResources().getIdentifier("cat1sel_" + c[1], "raw", activity.getPackageName()),
                    shownImage(activity, 0));
        }
    }

    @Test
    public void olderDatabaseIsReloadedFromScripts()
    {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("database.db");
        file.getParentFile().mkdirs();
        // Builds the older database before launch so startup meets an existing file. It has
        // version 11, a Parameters table whose one row sets widthStage to 80, and a single
        // category named Stara.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE Parameters (parameter TEXT, parvalue TEXT)");
        db.execSQL("CREATE TABLE Categories (id INTEGER, name TEXT, filename TEXT)");
        db.execSQL("INSERT INTO Parameters VALUES (?, ?)", new Object[] { "widthStage", "80" });
        db.execSQL("INSERT INTO Categories VALUES (?, ?, ?)", new Object[] { 1, "Stara", "stara.html" });
        db.setVersion(11);
        db.close();

        MainActivity activity = start().get();

        // These values come from the bundled scripts, not from the seeded rows, and screenWidth is
        // written anew, so the old content must have been replaced.
        assertEquals("Resuscytacja", activity.tvProcedury.getText().toString());
        assertEquals("320", parameter(activity, "screenWidth"));
        activity.dbAdapter.open();
        assertEquals("Oparzenia", activity.dbAdapter.getCategoryName(3));
        activity.dbAdapter.close();
    }

    @Test
    public void clickShowsChosenCategory()
    {
        MainActivity activity = start().get();

        // Clicking row 1 must move the selected image from row 0 to row 1 and load that category's
        // procedure.
        shadowOf(activity.listCategories).performItemClick(1);
        assertEquals("Krwotoki", activity.tvProcedury.getText().toString());
        assertTrue(html(activity).contains("Tamowanie krwotoku"));
        assertEquals(R.raw.cat1_107, shownImage(activity, 0));
        assertEquals(R.raw.cat2sel_107, shownImage(activity, 1));

        shadowOf(activity.listCategories).performItemClick(2);
        assertEquals("Oparzenia", activity.tvProcedury.getText().toString());
        assertTrue(html(activity).contains("cat3_107.png\" width=\"149\""));
        assertEquals(R.raw.cat2_107, shownImage(activity, 1));
        assertEquals(R.raw.cat3sel_107, shownImage(activity, 2));
    }

    @Test
    public void choiceSurvivesRecreation()
    {
        ActivityController<MainActivity> controller = start();
        shadowOf(controller.get().listCategories).performItemClick(2);

        // recreate() destroys the activity and builds a new one from its saved state; row 2 must
        // still be chosen and row 0 unselected.
        MainActivity activity = controller.recreate().get();

        assertEquals("Oparzenia", activity.tvProcedury.getText().toString());
        assertTrue(html(activity).contains("Oparzenia"));
        assertEquals(R.raw.cat1_107, shownImage(activity, 0));
        assertEquals(R.raw.cat3sel_107, shownImage(activity, 2));
    }

    @Test
    public void aboutOpensFromOptionsMenu()
    {
        MainActivity activity = start().get();
        MenuItem about = shadowOf(activity).getOptionsMenu().findItem(R.id.action_about);
        assertEquals("O aplikacji", about.getTitle().toString());

        // Calls the handler directly, then reads the intent it started instead of tapping the
        // menu.
        activity.onOptionsItemSelected(about);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        // The About screen is built from that intent, and the first three children of its root
        // layout are read by position as title, version and text.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        android.view.ViewGroup root = screen.findViewById(android.R.id.content);
        android.view.ViewGroup layout = (android.view.ViewGroup) root.getChildAt(0);
        assertEquals("Pierwsza pomoc", ((TextView) layout.getChildAt(0)).getText().toString());
        // The version line is about_version filled with the package's versionName.
        assertEquals("Wersja 1.0", ((TextView) layout.getChildAt(1)).getText().toString());
        assertEquals(screen.getString(R.string.about_text), ((TextView) layout.getChildAt(2)).getText().toString());
    }
}
