/*
 * Shows details of one video named by the EXTRA_VIDEO_PATH extra: its name, path, duration,
 * resolution, size and other values read with MediaMetadataRetriever. It also offers buttons that
 * open the editing screen for a single task. onCreate reads the metadata and wires the views. Each
 * tool button goes through onClick, which records a number in the static click field and calls
 * goToVideoTrimFrag. goToVideoTrimFrag checks that the path can be opened before launching
 * VideoTrimFrag with the path and the task's ordinal. The banner container is shown only when
 * mobile or Wi-Fi is connected.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VidTrimVideoEditor.baseclass.BaseActivity;
import com.ElbeRel.VidTrimVideoEditor.utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SelectTool extends BaseActivity implements View.OnClickListener {
    TextView filepath, filename, filter, vbitrate, rotation, abitrate, resolution, framerate, duration, picture, filesize, rotate, reverse, mp4merage, slowvideo, compress, trim;
    ImageView imagevideo, playvideo;
    private ImageView back;
    /**
     * Static, so the value set by the last tool chosen outlives this screen and is visible to
     * other classes as SelectTool.click.
     */
    static int click = 1;
    Intent intent;
    /**
     * Filesystem path of the video; metadata reading, playback, the thumbnail and every tool
     * launch all use it.
     */
    String path = "";
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    AdView adView;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    boolean connected = false;
    /**
     * Treats the seconds as an offset from the epoch in UTC so that no zone shifts the hours, e.g.
     * 3725 gives 01:02:05. HH is hour of day, so 24 hours or more wrap back to 00. The long
     * multiplier keeps large second counts from overflowing int.
     */
    private String convertSecondToHHMMSSString(int secondTime) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        df.setTimeZone(tz);
        return df.format(new Date(secondTime * 1000L));
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints it with two decimals,
     * using the default locale's separator: 1536 gives "1.50 KB", exactly 1024 gives "1024.00
     * Bytes", and 0 gives "0.00 Bytes".
     */
    public static String formatFileSize(long size) {
        String hrSize = null;
        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);
        DecimalFormat dec = new DecimalFormat("0.00");
        if (t > 1) {
            hrSize = dec.format(t).concat(" TB");
        } else if (g > 1) {
            hrSize = dec.format(g).concat(" GB");
        } else if (m > 1) {
            hrSize = dec.format(m).concat(" MB");
        } else if (k > 1) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(b).concat(" Bytes");
        }
        return hrSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_tool);
        ButterKnife.bind(this);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        ImageUtility.getInstance().loadBanner(this, adView);
        ConnectivityManager cn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // && binds tighter than ||, so each null check guards only its own getState call; with
        // neither network connected the container is hidden, although the banner was already
        // requested.
        if (cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            adContainerView.setVisibility(View.GONE);
        }
        filename = findViewById(R.id.filename);
        filepath = findViewById(R.id.filepath);
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra(EXTRA_VIDEO_PATH);
        }
        imagevideo = findViewById(R.id.imagevideo);
        // Shows the part after the last "/", e.g. "/sdcard/DCIM/a.mp4" shows "a.mp4".
        filename.setText("" + path.substring(path.lastIndexOf("/") + 1));
        filepath.setText("" + path);
        duration = findViewById(R.id.duration);
        picture = findViewById(R.id.picture);
        filesize = findViewById(R.id.filesize);
        back = findViewById(R.id.back);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, Uri.fromFile(new File(path)));

            String time = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration comes in milliseconds as text; a missing value makes parseInt throw, which
            // is caught below. Integer division truncates, e.g. 65999 gives 65 and shows 00:01:05.
            int timeInmillisec = Integer.parseInt(time);
            duration.setText("" + convertSecondToHHMMSSString(timeInmillisec / 1000));

            String height = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Shows width then height, e.g. "1920X1080".
            picture.setText(width + "X" + height);
            filesize.setText("" + formatFileSize(new File(path).length()));
            rotation = findViewById(R.id.rotation);
            framerate = findViewById(R.id.framerate);
            vbitrate = findViewById(R.id.vbitrate);
            abitrate = findViewById(R.id.abitrate);
            // extractMetadata returns null for an absent key, and "" + null shows the literal text
            // "null".
            rotation.setText("" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            framerate.setText("" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
            vbitrate.setText("" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            // Reads the has-audio key, which is "yes" when the file has an audio track.
            abitrate.setText("" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));

        } catch (RuntimeException e) {
            e.printStackTrace();

            Toast.makeText(this, "Some problem occur with video, try again with another video.", Toast.LENGTH_SHORT).show();
            supportFinishAfterTransition();
        } finally {
            try {
                // Runs on both the success and failure paths; release declares IOException, hence
                // the inner catch.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Glide loads a thumbnail from the path, 500x500 centre-cropped, with white as the
        // placeholder.
        Glide.with(this).load(path).override(500, 500).centerCrop().placeholder(R.color.white).into(imagevideo);

        playvideo = findViewById(R.id.playvideo);
        playvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri fileurl;
                try {
                    final File file = new File(path);
                    if (Build.VERSION.SDK_INT < 24) {
                        fileurl = Uri.fromFile(file);
                    } else {
                        fileurl = FileProvider.getUriForFile(SelectTool.this, SelectTool.this.getPackageName() + ".myfileprovider", file);
                    }
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    it.setDataAndType(fileurl, "video/mp4");
                    startActivity(it);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
        trim = findViewById(R.id.trim);
        trim.setOnClickListener(this);
        compress = findViewById(R.id.compress);
        compress.setOnClickListener(this);
        slowvideo = findViewById(R.id.slowvideo);
        slowvideo.setOnClickListener(this);
        mp4merage = findViewById(R.id.mp4merage);
        reverse = findViewById(R.id.reverse);
        mp4merage.setOnClickListener(this);
        reverse.setOnClickListener(this);
        rotate = findViewById(R.id.rotate);
        rotate.setOnClickListener(this);
        filter = findViewById(R.id.filter);
        filter.setOnClickListener(this);
        resolution = findViewById(R.id.resolution);
        resolution.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTool.this.onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each tool passes its TaskType ordinal as an int, so the order of those constants decides
        // which task the next screen receives. Trim through rotate set click to 1 to 6, filter
        // also sets 6, and resolution leaves click as it was.
        switch (v.getId()) {
            case R.id.trim:
                click = 1;
                goToVideoTrimFrag(path, VideoTrimFrag.TaskType.TRIM.ordinal());
                break;
            case R.id.compress:
                click = 2;
                goToVideoTrimFrag(path, VideoTrimFrag.TaskType.COMPRESS.ordinal());
                break;
            case R.id.slowvideo:
                click = 3;
                goToVideoTrimFrag(path, VideoTrimFrag.TaskType.SLOW_FAST.ordinal());
                break;
            case R.id.mp4merage:
                click = 4;
                goToVideoTrimFrag(path, VideoTrimFrag.TaskType.ADDMUSIC.ordinal());
                break;
            case R.id.reverse:
                click = 5;
                goToVideoTrimFrag(path, VideoTrimFrag.TaskType.REVERSE.ordinal());
                break;
            case R.id.rotate:
                click = 6;
                goToVideoTrimFrag(path, VideoTrimFrag.TaskType.ROTATE.ordinal());
                break;
            case R.id.filter:
                click = 6;
                goToVideoTrimFrag(path, VideoTrimFrag.TaskType.FILTER.ordinal());
                break;
            case R.id.resolution:
                goToVideoTrimFrag(path, VideoTrimFrag.TaskType.RESOLUTION.ordinal());
                break;
        }
    }

    private void goToVideoTrimFrag(String path, int ordinal) {
        // The retriever is opened only to test that the path is readable. An
        // IllegalArgumentException shows a toast and returns before launching, and the finally
        // block still releases the retriever on that early return.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.unableToAccessVideo, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Hands off through BaseActivity's launchSubActivity with VideoTrimFrag's class name and
        // the bundle that VideoTrimFrag.getBundle builds from the path, false and the ordinal.
        launchSubActivity(VideoTrimFrag.class.getName(), VideoTrimFrag.getBundle(path, false, ordinal));
    }

    /**
     * Returns the rotation string stored in the file, or null on API levels below 17, where
     * nothing is read. Exceptions from setDataSource go to the caller.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static String getVideoRotation(String path) {
        String rotation = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        if (Build.VERSION.SDK_INT >= 17) {
            rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Log.e("Rotation", rotation);
        }
        return rotation;
    }

}
