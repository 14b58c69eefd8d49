package com.ElbeRel.VidTrimVideoEditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ElbeRel.VidTrimVideoEditor.baseclass.BaseActivity;

/**
 * Home screen: opens the video list or the saved videos. path is the source video that the user
 * picked last, whose size the result screens show as "before".
 */
public class MainActivity extends BaseActivity {

    public static String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.videoList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, VideoStoredInSDCard.class));
            }
        });
        findViewById(R.id.savedVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FolderActivity.class));
            }
        });
    }
}
