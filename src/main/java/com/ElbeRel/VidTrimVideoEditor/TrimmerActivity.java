/*
 * Hosts the trimmer view for one source video and turns a finished trim into a copy that SharePage
 * can show. onCreate takes the source path from the EXTRA_VIDEO_PATH extra, stores it in the
 * static MainActivity.path for SharePage's size comparison, and points the trimmer at a
 * CustomCamera folder on external storage. The trimmer reports back through the listener methods:
 * onTrimStarted shows a modal progress dialog, and getResult, onError or cancelAction closes it.
 * When SelectTool.click is 1, getResult copies the trimmed file into a VidTrim folder under a
 * time-stamped name and opens SharePage with that path.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VidTrimVideoEditor.utility.ImageUtility;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

    private ProgressDialog mProgressDialog;
    private K4LVideoTrimmer mVideoTrimmer;

    Intent intent;
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    AdView adView;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    boolean connected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        ButterKnife.bind(this);

        adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        ImageUtility.getInstance().loadBanner(this, adView);
        //check internet connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            // there is connection that can be used
            connected = true;
            adView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            adView.setVisibility(View.GONE);
        }

        Intent extras = getIntent();
        String path = "";

        // If the extra is missing, getStringExtra gives null, which replaces the empty default and
        // is also written into MainActivity.path.
        if (extras != null) {
            path = extras.getStringExtra(EXTRA_VIDEO_PATH);
            MainActivity.path = path;
        }

        File WhatsAppStatusesDir = new File(Environment.getExternalStorageDirectory().toString(), "CustomCamera");
        // mkdirs also creates any missing parent folders.
        if (!WhatsAppStatusesDir.isDirectory()) {
            WhatsAppStatusesDir.mkdirs();
        }

        //setting progressbar
        mProgressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        // The user cannot dismiss the dialog, so it stays up until getResult, onError or
        // cancelAction closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.trimming_progress));

        mVideoTrimmer = findViewById(R.id.timeLine);

        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration(300);
            mVideoTrimmer.setOnTrimVideoListener(this);

            mVideoTrimmer.setOnK4LVideoListener(this);
            mVideoTrimmer.setDestinationPath(WhatsAppStatusesDir.toString() + "/");
            mVideoTrimmer.setVideoURI(Uri.parse(path));
            mVideoTrimmer.setVideoInformationVisibility(true);

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onTrimStarted() {
        mProgressDialog.show();
    }

    File newDir;

    @Override
    public void getResult(final Uri uri) {
        // The dialog is closed first, whichever branch follows.
        mProgressDialog.cancel();
        // The trimmer may call back off the UI thread, so the Toasts and startActivity are posted;
        // when already on the UI thread, runOnUiThread runs the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only when SelectTool.click is 1 is the result copied and shown; for any other
                // value the trimmed file stays where the trimmer wrote it and this page stays
                // open.
                if (SelectTool.click == 1) {
                    intent = new Intent(TrimmerActivity.this, SharePage.class);
                    String extstorage = Environment.getExternalStorageDirectory().toString();
                    try {
                        newDir = new File(extstorage + "/VidTrim");
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    // mkdir creates only the last folder, so the external storage root must
                    // already exist.
                    if (!newDir.exists()) {
                        newDir.mkdir();
                    }

                    // The name is the date plus a 24-hour HH-mm-ss. At 14:05:09 on 7 March 2026
                    // it gives "Compress2026-03-07-14-05-09.mp4".
                    SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat timeSdf = new SimpleDateFormat("HH-mm-ss");
                    String date = dateSdf.format(new Date());
                    String time = timeSdf.format(new Date());
                    String fileName = "Compress" + date + "-" + time + ".mp4";

                    File dest = new File(newDir, fileName);
                    // uri.getPath() is read as a file path, so the trimmer's result must be a file
                    // URI.
                    File src = new File(uri.getPath());

                    // A failed copy is shown, and SharePage is not opened.
                    try {
                        copy(src, dest);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // SharePage reads the copy's path from the "filenew" extra, not the trimmer's
                    // own output.
                    intent.putExtra("filenew", dest.getPath());
                    Toast.makeText(getApplicationContext(), "" + dest.getPath(), Toast.LENGTH_SHORT).show();
                    startActivity(intent);

                }

            }
        });
    }


    public void copy(File src, File dst) throws IOException {
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read fills up to 1024 bytes and returns -1 at end of file, which ends the loop;
        // try-with-resources closes both streams even when a read or write throws, and
        // FileOutputStream truncates any existing file at dst first.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    @Override
    public void cancelAction() {
        // Backing out of the trimmer closes the dialog, releases the trimmer view and leaves the
        // page.
        mProgressDialog.cancel();
        mVideoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        // An error only closes the dialog, leaving the page on the trimmer.
        mProgressDialog.cancel();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
