/*
 * Hosts one fragment chosen by the launching intent: the intent action is the fragment's class
 * name, and the extras become its arguments. On creation it binds the ad container, hides the
 * action bar, shows the banner container only when mobile or Wi-Fi reports CONNECTED, and loads a
 * banner into it. When the hosted fragment is VideoTrimFrag, menu preparation goes through that
 * fragment, and so does Back while the fragment is visible.
 */
package com.ElbeRel.VidTrimVideoEditor.baseclass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ElbeRel.VidTrimVideoEditor.R;
import com.ElbeRel.VidTrimVideoEditor.VideoTrimFrag;
import com.ElbeRel.VidTrimVideoEditor.utility.ImageUtility;
import com.google.android.gms.ads.AdView;

public class SubActivity extends BaseActivity {
    /**
     * Fragment class name taken from the intent action, and also the fragment's tag in the
     * manager.
     */
    private String tag;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        // Must follow setContentView, so the bound container already exists in the inflated
        // layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a mobile or wifi radio report no network info for that type
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The banner is created and loaded either way; only the container's visibility depends on
        // connectivity.
        if((mobileInfo != null && mobileInfo.getState()== NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState()== NetworkInfo.State.CONNECTED)
                ){
            adContainerView.setVisibility(View.VISIBLE);
        }else{
            adContainerView.setVisibility(View.GONE);
        }

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        ImageUtility.getInstance().loadBanner(this,adView);

        // Matches what launchSubActivity set, so the action names the fragment class to
        // instantiate and tag.
        tag = getIntent().getAction();
        Bundle bundle = getIntent().getExtras();
        replaceFragment(tag, null, bundle);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity goes through its own teardown.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // On the trim screen, the done item is shown and the fragment adjusts the audio item each
        // time the menu is prepared.
        if(tag.equals(VideoTrimFrag.class.getName())){
            showMenuDone(true);
            VideoTrimFrag videoTrimFrag = (VideoTrimFrag) getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
            videoTrimFrag.showMenuAudio();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void replaceFragment(String tag, String fragment_tag, Bundle bundle) {
        Fragment oldFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (oldFragment != null)
            this.getSupportFragmentManager().beginTransaction().remove(oldFragment).commit();
        Fragment fragment = Fragment.instantiate(this, tag, bundle);
        if (fragment_tag != null){
            getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, fragment, tag)
                    .addToBackStack(fragment_tag)
                    .commitAllowingStateLoss();

        }else {
            getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .
                            replace(R.id.content_main, fragment, tag).commitAllowingStateLoss();
        }


    }

    @Override
    public void onBackPressed() {
        // Back goes to the trim fragment only while it is visible, which leaves that fragment to
        // decide what Back does. In every other case the default back handling runs.
        VideoTrimFrag fragment = (VideoTrimFrag) getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
        if (fragment != null)
            if (fragment.isVisible())
                fragment.onBackPressed();
            else
                super.onBackPressed();
        else
            super.onBackPressed();

    }
}
