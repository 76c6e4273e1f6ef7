/*
 * Seeds an optional name from the name property into preferences, builds MainActivity, then builds
 * whichever activity it started from that same intent and renders it to a PNG. The order matters:
 * the preference must be stored before MainActivity is set up, and the followed intent only exists
 * after that setup.
 */
package com.dalretra.breastfeedinglite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not part of the suite: `mvn test -Dtest=Launch [-Dname=...]` starts MainActivity as a user
 * would, follows it to the screen it opens, prints its name and saves it as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("name");
        if (name != null) {
            // commit() writes before returning, unlike apply(), so the value is already stored
            // when MainActivity is built on the next line.
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    .edit().putString("textData", name).commit();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent MainActivity started during setup; its component names the landing class, and
        // passing the intent on hands that activity the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity landed = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        AppTest.tick(10);
        View screen = landed.getWindow().getDecorView();
        // Exact 1080 by 1920 specs fix the size independently of the emulated display; the layout
        // bounds and the bitmap use the same size, so the drawing fills the picture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect; the relative path
            // resolves against the working directory of the run.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity landed on " + landed.getClass().getSimpleName()
                + "; picture: target/launch.png");
    }
}
