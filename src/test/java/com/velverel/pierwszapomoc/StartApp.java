/*
 * Launches whatever activity the manifest names as launcher. It prints the title, the chosen
 * category, the procedure as plain text and the list's row count, then renders the window to a
 * PNG.
 */
package com.velverel.pierwszapomoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (mvn test -Dtest=StartApp), prints what its main screen shows
 * and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent; the cast below assumes it is MainActivity and
        // fails otherwise.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title: " + main.getTitle());
        System.out.println("Category: " + main.tvProcedury.getText());
        String html = shadowOf(main.wvContent).getLastLoadDataWithBaseURL().data;
        // Html.fromHtml drops the tags, so only the procedure text is printed.
        System.out.println("Procedure: " + Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim());
        System.out.println("Category images in the side list: " + main.listCategories.getChildCount());

        // NATIVE graphics mode lets draw produce real pixels, and the decor view already has a
        // size because setup laid it out.
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
