/*
 * Drives the splash through the storage permission answer, granted or denied, and checks the home
 * screen's two buttons.
 */
package com.ElbeRel.VidTrimVideoEditor;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Three seconds of looper time make the splash ask for storage. Robolectric records that
     * request both as the last requested permission and as a started activity, which this helper
     * reads and so consumes.
     */
    private SplashPage splashAnswered(int answer) {
        SplashPage splash = Robolectric.setupActivity(SplashPage.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Only a grant changes the shadow application's permission state; a denial leaves it
            // ungranted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        splash.onRequestPermissionsResult(SplashPage.MY_PERMISSIONS_REQUEST_WRITE_STORAGE, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{answer});
        return splash;
    }

    @Test
    public void grantedOpensHome() {
        SplashPage splash = splashAnswered(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A grant both opens home and closes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedClosesSplash() {
        SplashPage splash = splashAnswered(PackageManager.PERMISSION_DENIED);
        // splashAnswered already took the request intent, so null here means the denial started
        // nothing else.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeOpensVideoListAndSavedVideos() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Each click's started activity is taken before the next click, so the two checks do not
        // mix.
        home.findViewById(R.id.videoList).performClick();
        assertEquals(VideoStoredInSDCard.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.savedVideos).performClick();
        assertEquals(FolderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
