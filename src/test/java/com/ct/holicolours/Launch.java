/*
 * Starts the app the way a home screen would, by resolving the launcher activity from the manifest
 * instead of naming it. When a photo path is given, it answers the gallery request once and builds
 * the activity that the answer starts. Whichever activity is showing then has its window drawn
 * into a bitmap and written as a PNG. NATIVE graphics mode lets the draw paint real pixels.
 */
package com.ct.holicolours;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the manifest's launcher activity under Robolectric, as a phone starts it.
 * With -Dphoto=FILE the gallery's answer is that image, so the editor opens. The screen shown goes
 * to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the activity that carries MAIN and LAUNCHER in this package, which follows any
        // change to the manifest.
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo;
        Activity shown = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
        String photo = System.getProperty("photo");
        // Without the photo property, the launcher screen itself is drawn.
        if (photo != null) {
            shown.findViewById(R.id.TextView_pick).performClick();
            Intent request = shadowOf(shown).getNextStartedActivity();
            // The request's own code is reused, so the launcher treats this as its gallery result;
            // the Intent it starts then names the next activity to build.
            shadowOf(shown).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
            Intent next = shadowOf(shown).getNextStartedActivity();
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View screen = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup has already measured.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream needs the target
        // folder to exist.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
