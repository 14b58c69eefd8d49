/*
 * Plays one video file passed in by intent, shows banner and interstitial ads, and lets the user
 * share the file to a named app or through the system chooser. onCreate reads the path and a mode
 * flag from the intent and starts playback through play. Unless the flag is 1, it also shows the
 * size of the file at MainActivity.path beside the size of the played file. The play/pause overlay
 * follows playback through the completion listener, onResume and onPause. Every share action
 * builds a content URI for the same file, so pathvideo must stay set for the activity's lifetime.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ElbeRel.VidTrimVideoEditor.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.DecimalFormat;

public class VideoPlayer extends Activity {

    /**
     * Absolute path of the video, read from the "filenew" extra; used for playback, for sizing and
     * by every share action.
     */
    String pathvideo;
    boolean connected = false;
    VideoView mVideoView;
    File file;
    Intent intent;
    RelativeLayout mainlayout;
    private ImageView mPlayPause;
    @BindView(R.id.mVideoSizeBefore)
    TextView mVideoSizeBefore;
    @BindView(R.id.mVideoSizeAfter)
    TextView mVideoSizeAfter;
    @BindView(R.id.mHome)
    ImageView mHome;
    @BindView(R.id.mVideoInfo)
    LinearLayout mVideoInfo;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    /**
     * Each instance loads its own interstitial, so none outlives its activity.
     */
    InterstitialAd interstitial;
    /**
     * Copy of the "mFolder" extra: 1 hides the before/after size panel, and any other value,
     * including the default 0 when the extra is absent, shows it.
     */
    private int check = 0;
    AdView adView;

    /**
     * setContentView must run before ButterKnife.bind and findViewById, because both look views up
     * in the inflated layout; adContainerView must be bound before the banner is added to it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videoplayer);
        ButterKnife.bind(this);

        mainlayout = findViewById(R.id.mainlayout);
        mPlayPause = findViewById(R.id.mPlayPause);
        mVideoView = findViewById(R.id.mVideoView);


        //link your ads id with your strings
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        // The banner is loaded before the connectivity check, so it is requested even when its
        // container is then hidden.
        ImageUtility.getInstance().loadBanner(this, adView);
        //checking internet
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The banner container is shown only when mobile or Wi-Fi is connected.
        if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                        NetworkInfo.State.CONNECTED) ||
                (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                                NetworkInfo.State.CONNECTED)) {
            connected = true;
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            adContainerView.setVisibility(View.GONE);
        }

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));

        // Registering the device id from resources as a test device makes that device receive test
        // ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.testDeviceId))
                .build();

        interstitial.loadAd(adRequest);

        Intent i = getIntent();
        // A missing "filenew" extra leaves pathvideo null, and new File(null) below throws
        // NullPointerException, so callers must always supply it.
        pathvideo = i.getStringExtra("filenew");
        check = i.getIntExtra("mFolder", 0);
        play(pathvideo);
        file = new File(pathvideo);
        if (check == 1) {
            mVideoInfo.setVisibility(View.INVISIBLE);
        } else {
            mVideoInfo.setVisibility(View.VISIBLE);
            // The "before" size is read from the static MainActivity.path, which the picker in
            // VideoStoredInSDCard sets when a video is tapped; for example, 10485760 bytes gives m
            // = 10.0 and shows " 10.00 MB".
            mVideoSizeBefore.setText(" " + formatFileSize(new File(MainActivity.path).length()));
            mVideoSizeAfter.setText(" " + formatFileSize(new File(pathvideo).length()));
        }
    }

    /**
     * Picks the largest binary unit whose value is strictly above 1 and prints it with two
     * decimals, dividing by 1024 per step. Because the test is "> 1", exactly 1024 bytes gives k =
     * 1.0, falls through, and prints "1024.00 Bytes", while 1536 bytes gives k = 1.5 and "1.50
     * KB". DecimalFormat uses the default locale's decimal separator.
     */
    public static String formatFileSize(long size) {
        String StringSize = " ";
        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);
        // If formatting throws one of the caught exceptions, the initial single-space string is
        // returned in place of a size.
        try {
            DecimalFormat dec = new DecimalFormat("0.00");
            if (t > 1) {
                StringSize = dec.format(t).concat(" TB");
            } else if (g > 1) {
                StringSize = dec.format(g).concat(" GB");
            } else if (m > 1) {
                StringSize = dec.format(m).concat(" MB");
            } else if (k > 1) {
                StringSize = dec.format(k).concat(" KB");
            } else {
                StringSize = dec.format(b).concat(" Bytes");
            }
        } catch (ArithmeticException ignored) {
        } catch (NullPointerException | IllegalArgumentException ignored) {
        }
        return StringSize;
    }

    /**
     * Only loads the path and wires the listeners; playback actually begins in onPrepared. The
     * overlay is hidden while the video plays and is shown again on completion so the user can tap
     * it to replay.
     */
    private void play(String mpath) {
        mVideoView.setVideoPath(mpath);
        mPlayPause.setVisibility(View.GONE);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mVideoView.start();

            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                mPlayPause.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * One handler serves all eleven ids in the annotation; the binding class forwards each view's
     * click here, and the switch dispatches on the view id. Share buttons first ask checkapp
     * whether the target package is installed and show a snackbar if it is not. Only the first two
     * share targets and "more" show the interstitial, and only once it has loaded, so an ad that
     * is still loading never holds up sharing.
     */
    @OnClick({R.id.back, R.id.whatsapp, R.id.facebook, R.id.line, R.id.instagram, R.id.emial, R.id.messenger, R.id.youtube, R.id.more, R.id.mPlayPause, R.id.mHome})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.whatsapp: {
                if (checkapp("com.whatsapp")) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                    shareVideo("com.whatsapp");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.facebook: {
                if (checkapp("com.facebook.katana")) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                    shareVideo("com.facebook.katana");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.line: {
                if (checkapp("jp.naver.line.android")) {
                    shareVideo("jp.naver.line.android");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.instagram: {
                if (checkapp("com.instagram.android")) {
                    shareVideo("com.instagram.android");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.emial: {

                if (checkapp("com.google.android.gm")) {
                    shareVideo("com.google.android.gm");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }

            }
            break;
            case R.id.messenger: {
                if (checkapp("com.facebook.orca")) {
                    shareVideo("com.facebook.orca");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.youtube: {
                if (checkapp("com.google.android.youtube")) {
                    shareVideo("com.google.android.youtube");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.more: {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                File videoFileToSend = new File(pathvideo);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                // The authority must match the app's declared FileProvider, and the file must lie
                // under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", videoFileToSend);
                // Grants read access on the content URI to whichever app the user picks from the
                // chooser.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
            break;
            case R.id.mPlayPause: {
                // Resumes the loaded video; the null check covers an activity started without a
                // path.
                if (pathvideo != null) {
                    mVideoView.start();
                }
                mPlayPause.setVisibility(View.GONE);
            }
            break;
            case R.id.mHome: {
                Intent mIntent = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes
                // every activity above it, this one included; if none is on the stack, a new one
                // starts.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);


            }
        }
    }

    /**
     * Reports whether a package is present by asking PackageManager for its application info. The
     * lookup throws NameNotFoundException for an unknown package, which is mapped to false.
     */
    private boolean checkapp(String packageName) {

        boolean app_installed = false;
        try {
            PackageManager pm = getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Paired with onPause: each time the activity returns to the foreground, playback resumes and
     * the overlay hides.
     */
    public void onResume() {
        super.onResume();
        mVideoView.start();
        mPlayPause.setVisibility(View.GONE);
    }

    /**
     * Pauses rather than stops, so the position is kept for onResume, and shows the overlay so the
     * paused state is visible.
     */
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
        mPlayPause.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }


    /**
     * Sends the video with ACTION_SEND, restricted by setPackage to one app, so no chooser
     * appears; callers use checkapp first to confirm that the package exists.
     */
    private void shareVideo(String packageName) {
        File videoFileToSend = new File(pathvideo);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".myfileprovider", videoFileToSend);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setPackage("" + packageName);
        startActivity(shareIntent);
    }

}
