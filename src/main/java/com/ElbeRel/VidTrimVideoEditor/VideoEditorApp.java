/*
 * Sets up app-wide services once per process: it initializes the mobile ads SDK and empties
 * Glide's memory cache on the main thread while a background thread empties its disk cache.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

public class VideoEditorApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, getString(R.string.admobAdId));
        Glide.get(this).clearMemory();
        new Thread(runnable).start();
        MobileAds.initialize(this, getString(R.string.admobAdId));


    }

    /**
     * Glide's clearDiskCache must run off the main thread, hence the separate thread.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Glide.get(VideoEditorApp.this).clearDiskCache();
        }
    };

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Glide.get(this).clearMemory();
    }

    public boolean isSpeedUnlockd() {
        return true;
    }

    public boolean isAdfree() {
        return false;
    }

}
