/*
 * Shows a full-screen splash image for three seconds, then moves to MainActivity only once write
 * access to external storage is granted. goToMain asks for the permission when it is missing and
 * returns; onRequestPermissionsResult calls goToMain again on a grant or closes the splash on a
 * refusal, so this page opens MainActivity only with the grant.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ElbeRel.VidTrimVideoEditor.baseclass.BaseActivity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashPage extends BaseActivity {

    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ImageView imageview = new ImageView(this);
        imageview.setImageResource(R.mipmap.splash);
        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageview);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // isDestroyed exists only from API 17, so older versions skip the check; on newer
                // ones a splash closed during the delay does not open MainActivity.
                if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
                    goToMain();
                }
            }
        }, 3000);
    }

    void goToMain() {
        if (checkPermission()) {
            startActivity(new Intent(SplashPage.this, MainActivity.class));
            // The splash is finished so Back from MainActivity does not return to it.
            supportFinishAfterTransition();
            showInterstitialAd();
        }
    }

    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(SplashPage.this, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            requestPermission();

            return false;

        }
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(
                this,
                new String[]{WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_STORAGE) {

            // An empty result array, which the platform gives when the request is interrupted,
            // counts as a refusal and finishes the page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                goToMain();

            } else {

                supportFinishAfterTransition();
            }
            return;
        }
    }
}
