/*
 * Shows the result of a trim: a thumbnail of the new video, the sizes before and after, and
 * buttons that play it or hand it to other apps. onCreate reads the new file's path from the
 * "filenew" extra and the source path from the static MainActivity.path, which TrimmerActivity
 * sets before it opens this page, so both files must exist when the page opens. Each app button
 * checks with checkapp that its package is installed and then calls shareVideo, which wraps the
 * file in a FileProvider content URI. The banner and interstitial ads are built in onCreate, and
 * the banner is released in onDestroy.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VidTrimVideoEditor.utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.DecimalFormat;

public class SharePage extends Activity {
    ImageView facebook, email, instagram, line, whatsapp, messenger, more, youtube;
    TextView initialmb, updatemp, updatetext;
    RelativeLayout videolayout, mainlayout;
    /**
     * Absolute path of the trimmed copy, read once in onCreate and reused by the play handler, the
     * chooser button and shareVideo.
     */
    String pathvideo;
    ImageView imageframe;
    Intent intent;
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    int check;
    File file;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    InterstitialAd interstitial;
    AdView adView;

    boolean connected = false;
    boolean checker = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_page);
        ButterKnife.bind(this);
        // The interstitial is loaded once here and shown later by some share buttons only when
        // isLoaded() reports it ready, so a slow or failed load just skips the ad.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        // addTestDevice marks requests from the device whose id is in the testDeviceId string as
        // test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
        interstitial.loadAd(adRequest);
        // The banner view is made in code and added to the bound container, so ButterKnife.bind
        // must already have run or adContainerView would still be null.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        ImageUtility.getInstance().loadBanner(this, adView);

        //check internet connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The banner container is hidden when neither mobile nor Wi-Fi is connected.
        if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            // there is connection that can be used
            connected = true;
            adContainerView.setVisibility(View.VISIBLE);
        } else {
            connected = false;
            adContainerView.setVisibility(View.GONE);
        }
        ImageView btnhome = findViewById(R.id.home);
        btnhome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent gohome = new Intent(SharePage.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
                // in the task, this page included, rather than stacking another MainActivity on
                // top of them.
                gohome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gohome);
            }
        });

        imageframe = findViewById(R.id.imageframe);
        initialmb = findViewById(R.id.initialmb);
        updatemp = findViewById(R.id.updatemp);
        updatetext = findViewById(R.id.updatetext);

        Intent intent = getIntent();
        pathvideo = intent.getStringExtra("filenew");
        // Glide decodes a frame from the local video path to fill a 200 by 200 center-cropped
        // thumbnail, showing white until it is ready.
        Glide.with(this)
                .load(pathvideo)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.color.white)
                .into(imageframe);

        // The original size comes from MainActivity.path, the source video TrimmerActivity
        // received, not from this page's intent.
        initialmb.setText(formatFileSize(new File(MainActivity.path).length()) + "");

        // Integer percentage of the original that the trim saved; multiplying by 100 before
        // dividing keeps it from truncating to 0. Example: an original of 10,000,000 bytes and a
        // trim of 2,500,000 bytes give 7,500,000 * 100 / 10,000,000 = 75.
        long sizesaved = (new File(MainActivity.path).length() - new File(pathvideo).length()) * 100 / new File(MainActivity.path).length();
        updatemp.setText(formatFileSize(new File(pathvideo).length()) + "");
        // With the numbers above this reads "7.15 MB(75)% size was saved", since 7,500,000 /
        // 1,048,576 is about 7.15.
        updatetext.setText(formatFileSize((new File(MainActivity.path).length() - new File(pathvideo).length())) + "(" + sizesaved + ")% size was saved");

        mainlayout = findViewById(R.id.mainlayout);
        videolayout = findViewById(R.id.videolayout);

        ImageView back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });

        facebook = findViewById(R.id.facebook);
        instagram = findViewById(R.id.instagram);
        more = findViewById(R.id.more);
        email = findViewById(R.id.emial);
        youtube = findViewById(R.id.youtube);
        messenger = findViewById(R.id.messenger);
        line = findViewById(R.id.line);
        whatsapp = findViewById(R.id.whatsapp);


        // Tapping the thumbnail area opens the trimmed video in an outside player.
        videolayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File imageFile = new File(pathvideo);
                Uri uri = null;
                // Below API 24 a plain file URI is passed; from 24 on the platform rejects file
                // URIs handed to other apps, so a FileProvider content URI with the
                // ".myfileprovider" authority is used, which must match the authority the provider
                // is declared with.
                if (Build.VERSION.SDK_INT < 24) {
                    uri = Uri.fromFile(imageFile);
                } else {
                    uri = FileProvider.getUriForFile(
                            SharePage.this,
                            getApplicationContext().getPackageName() + ".myfileprovider",
                            imageFile);

                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Without this grant the player could not read the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
            }
        });

        file = new File(pathvideo);


        facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each app button follows the same pattern: confirm the package is installed,
                // share to it, or show a short snackbar on mainlayout when it is missing.
                if (checkapp("com.facebook.katana")) {
                    shareVideo("com.facebook.katana");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });


        instagram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // When the ad is ready it is shown first, and the share intent is started in the
                // same click right after.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                if (checkapp("com.instagram.android")) {
                    shareVideo("com.instagram.android");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });


        whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                if (checkapp("com.whatsapp")) {
                    shareVideo("com.whatsapp");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                if (checkapp("com.google.android.gm")) {
                    shareVideo("com.google.android.gm");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }


            }
        });

        line.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkapp("jp.naver.line.android")) {
                    shareVideo("jp.naver.line.android");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        youtube.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkapp("com.google.android.youtube")) {
                    shareVideo("com.google.android.youtube");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        messenger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (checkapp("com.facebook.orca")) {
                    shareVideo("com.facebook.orca");
                } else {
                    Snackbar.make(mainlayout, "Please Install Application", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // Unlike the app buttons, this one lets the user pick any target through the system
        // chooser with no install check, and it always uses a FileProvider URI whatever the API
        // level.
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (interstitial.isLoaded()) {
                    interstitial.show();
                }

                File myFile = new File(pathvideo);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");

                Uri uri = FileProvider.getUriForFile(SharePage.this, getPackageName() + ".myfileprovider", myFile);
                // The read grant travels with the send intent so the chosen app can open the
                // content URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });

    }

    //To give simplified representation of video file size
    public static String formatFileSize(long size) {
        // Each unit is 1024 of the one below, and a unit is used only when the value is strictly
        // above 1. For 5,242,880 bytes mb is 5.0 and gb is under 1, giving "5.00 MB"; exactly
        // 1,048,576 bytes gives mb = 1.0, which fails the test, so it prints "1024.00 KB"; 1024
        // bytes likewise prints "1024.00 Bytes".
        double kb = size / 1024d;
        double mb = kb / 1024d;
        double gb = mb / 1024d;
        double tb = gb / 1024d;
        // DecimalFormat follows the default locale, so the decimal separator may be a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (tb > 1) {
            return decimalFormat.format(tb).concat(" TB");
        } else if (gb > 1) {
            return decimalFormat.format(gb).concat(" GB");
        } else if (mb > 1) {
            return decimalFormat.format(mb).concat(" MB");
        } else if (kb > 1) {
            return decimalFormat.format(kb).concat(" KB");
        } else {
            return decimalFormat.format(size).concat(" Bytes");
        }
    }

    private View.OnClickListener faceclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }

    };

    /**
     * Builds the same targeted send intent as shareVideo, with the package fixed.
     */
    private View.OnClickListener instaclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            File myfile = new File(pathvideo);
            Uri uri = FileProvider.getUriForFile(SharePage.this, getPackageName() + ".myfileprovider", myfile);

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setPackage("com.instagram.android");
            startActivity(share);

        }

    };

    private View.OnClickListener twitcheck = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            File myfile = new File(pathvideo);
            Uri uri = FileProvider.getUriForFile(SharePage.this, getPackageName() + ".myfileprovider", myfile);
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setPackage("com.twitter.android");
            startActivity(share);
        }
    };

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, so
     * reaching the return inside the try means it is present, and the caught exception falls
     * through to false.
     */
    private boolean checkapp(String packageName) {
        PackageManager pm = this.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The banner made in onCreate is destroyed before the superclass tears the activity down.
        adView.destroy();
        super.onDestroy();
    }

    void shareVideo(String packageName) {
        File myfile = new File(pathvideo);
        Uri uri = FileProvider.getUriForFile(SharePage.this, getPackageName() + ".myfileprovider", myfile);

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("video/*");

        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setPackage("" + packageName);
        startActivity(share);
    }
}
