/*
 * Base activity that preloads an interstitial ad unless the application reports ad-free mode,
 * hosts fragments in the content_main container, starts SubActivity with an action string naming
 * the fragment to show, and owns the action-bar menu. The save and music menu clicks, and
 * music-pick results, go to a VideoTrimFrag looked up by its class-name tag, so that fragment must
 * be added under VideoTrimFrag.class.getName(). The menu item fields stay null until
 * onCreateOptionsMenu runs, which is why every show method checks for null.
 */
package com.ElbeRel.VidTrimVideoEditor.baseclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ElbeRel.VidTrimVideoEditor.R;
import com.ElbeRel.VidTrimVideoEditor.VideoEditorApp;
import com.ElbeRel.VidTrimVideoEditor.VideoTrimFrag;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends AppCompatActivity {


    /**
     * All null until onCreateOptionsMenu inflates the menu.
     */
    protected MenuItem menuAdd, menuPrivacyPolicy, menuAddMusic;
    protected MenuItem menuDone;
    /**
     * Stays null in ad-free mode, and showInterstitialAd treats that the same as an ad that has
     * not loaded.
     */
    private InterstitialAd interstitial;

    // load interstitial ad
    private void loadInterstitial() {
        // In ad-free mode no ad object is created and nothing is requested.
        if (((VideoEditorApp) getApplicationContext()).isAdfree())
            return;
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        // The test device id from resources is registered so that device receives test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.testDeviceId)).build();
        interstitial.loadAd(adRequest);
        // Reloading on close keeps a fresh ad ready, since a loaded interstitial can only be shown
        // once.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.testDeviceId)).build();
                interstitial.loadAd(adRequest);
            }
        });
    }

    // show interstitial ad
    public boolean showInterstitialAd() {
        // Returns true only when a loaded ad was actually shown. It returns false in ad-free mode,
        // before the first load finishes, or while the reload after a close is still pending.
        if (((VideoEditorApp) getApplicationContext()).isAdfree())
            return false;

        if (interstitial != null)
            if (interstitial.isLoaded()) {
                interstitial.show();
                return true;
            }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts at creation so that an ad may already be ready when showInterstitialAd is
        // first called.
        loadInterstitial();
    }

    //launch sub activity
    public void launchSubActivity(String action, Bundle bundle) {
        // SubActivity reads the action back as a fragment class name and tag, and the extras
        // become that fragment's arguments.
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // replace fragment
    public void replaceFragment(String tag, String fragment_tag, Bundle bundle) {
        // tag serves both as the fragment class name passed to instantiate and as its tag in the
        // manager. Any fragment already under that tag is removed in its own transaction before
        // the new one is built.
        Fragment oldFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (oldFragment != null)
            this.getSupportFragmentManager().beginTransaction().remove(oldFragment).commit();
        Fragment fragment = Fragment.instantiate(this, tag, bundle);

        // A non-null fragment_tag puts the replacement on the back stack under that name, so Back
        // restores the previous fragment. With null, the swap is not recorded for Back.
        // commitAllowingStateLoss lets the swap go through even after state has been saved.
        if (fragment_tag != null)
            getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, fragment, tag)
                    .addToBackStack(fragment_tag)
                    .commitAllowingStateLoss();
        else
            getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .
                            replace(R.id.content_main, fragment, tag).commitAllowingStateLoss();
    }

    // replace fragment with scale animation
    public void replaceFragmentWithScaleAnim(String tag, String fragment_tag, Bundle bundle) {
        // Same flow as replaceFragment, using zoom animations for enter and pop-exit instead of
        // slides.
        Fragment oldFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (oldFragment != null)
            this.getSupportFragmentManager().beginTransaction().remove(oldFragment).commit();
        Fragment fragment = Fragment.instantiate(this, tag, bundle);

        if (fragment_tag != null)
            getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out)
                    .replace(R.id.content_main, fragment, tag)
                    .addToBackStack(fragment_tag)
                    .commitAllowingStateLoss();
        else
            getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out)
                    .
                            replace(R.id.content_main, fragment, tag).commitAllowingStateLoss();
    }

    // replace fragment without anim
    public void replaceFragmentA(String tag, String fragment_tag, Bundle bundle) {
        // Same flow as replaceFragment, but with no custom animations.
        Fragment oldFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (oldFragment != null)
            this.getSupportFragmentManager().beginTransaction().remove(oldFragment).commit();

        Fragment fragment = Fragment.instantiate(this, tag, bundle);

        if (fragment_tag != null)
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.content_main, fragment, tag)
                    .addToBackStack(fragment_tag)
                    .commitAllowingStateLoss();
        else
            getSupportFragmentManager().beginTransaction().

                    replace(R.id.content_main, fragment, tag).commitAllowingStateLoss();
    }

    // Launch a sub activity for result
    public void launchSubActivityForResult(String action, Bundle bundle, int code) {
        // Unlike launchSubActivity, no slide transition is applied, and the result comes back to
        // onActivityResult with code as the request code.
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Keeping these references lets the show methods toggle visibility later without looking
        // the items up again.
        menuDone = menu.findItem(R.id.action_save);
        menuAdd = menu.findItem(R.id.action_home);
        menuAddMusic = menu.findItem(R.id.action_music);


        showMenuPrivacyPolicy(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here, including the Home/Up button.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // The save goes through only when the trim fragment exists and is visible. Otherwise
            // the click is still consumed, with no effect.
            case R.id.action_save:
                // save the trimmed video
                VideoTrimFrag fragment = (VideoTrimFrag) getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
                if (fragment != null)
                    if (fragment.isVisible())
                        fragment.onDoneClick();
                return true;
            // Consumed without any action.
            case R.id.action_home:
                // home
                return true;
            // Like save, this reaches the trim fragment only while it is present and visible.
            case R.id.action_music:
                // pick an audio track
                VideoTrimFrag fragment1 = (VideoTrimFrag) getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
                if (fragment1 != null)
                    if (fragment1.isVisible())
                        fragment1.mSelectAudio();
                return true;
        }

        // Any other id gets the default handling.
        return super.onOptionsItemSelected(item);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request LOAD_MUSIC_RESULTS with RESULT_OK is passed on to the VideoTrimFrag under its
        // class-name tag.
        if (requestCode == VideoTrimFrag.LOAD_MUSIC_RESULTS) {
            if (resultCode == Activity.RESULT_OK) {
                VideoTrimFrag fragment = (VideoTrimFrag) getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
                
                // The result arrived at the activity, so it is passed on explicitly for the
                // fragment to handle the picked audio.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    // show menu done
    public void showMenuDone(boolean value){
        // Each show method does nothing until the menu exists, so a call made before
        // onCreateOptionsMenu is dropped.
        if (menuDone != null)
            menuDone.setVisible(value);
    }
    public void showMenuAdd(boolean value){
        if (menuAdd != null)
            menuAdd.setVisible(value);
    }
    public void showMenuAddMusic(boolean value){
        if (menuAddMusic != null)
            menuAddMusic.setVisible(value);
    }
    public void showMenuPrivacyPolicy(boolean value){
        if (menuPrivacyPolicy != null)
            menuPrivacyPolicy.setVisible(value);
    }
}
