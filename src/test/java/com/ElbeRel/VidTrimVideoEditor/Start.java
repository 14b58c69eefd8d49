/*
 * Runs the launch as a user would: the splash waits, asks for storage access and gets it. The
 * screen it then starts is built from that very intent, so the test follows whatever next screen
 * the splash chooses. Native graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.ElbeRel.VidTrimVideoEditor;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import device.DeviceMedia;

/**
 * The app's start, under Robolectric as its host: `mvn -B -q test -Dtest=Start
 * -Dsurefire.failIfNoSpecifiedTests=false`. The user grants the storage permission; the screen
 * reached is printed and saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        DeviceMedia.install();
        SplashPage splash = Robolectric.setupActivity(SplashPage.class);
        // Three seconds of main-looper time let the splash's delayed permission request run, as
        // StartTest also checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The permission is granted in the shadow application before the callback, so any
        // permission check the splash makes agrees with the answer passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(SplashPage.MY_PERMISSIONS_REQUEST_WRITE_STORAGE, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Passing next keeps whatever extras the splash put on the intent.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + Media.texts(decor));
        // setup gave the decor view a laid-out size, which the bitmap copies.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
