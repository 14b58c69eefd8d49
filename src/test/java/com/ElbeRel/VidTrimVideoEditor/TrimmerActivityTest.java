/*
 * Drives the trim screen end to end under Robolectric. It builds TrimmerActivity for a 4-second
 * video, moves the trimmer's start bar and presses Save. It then waits for the background cut and
 * checks the share intent, the two saved files and the share page built from that intent.
 */
package com.ElbeRel.VidTrimVideoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import device.DeviceMedia;

@RunWith(RobolectricTestRunner.class)
public class TrimmerActivityTest {

    @Test
    public void savesIntoCustomCameraAndSharesACopyFromTheVideoFolder() {
        DeviceMedia.install();
        File video = Media.video(new File(Environment.getExternalStorageDirectory(), "DCIM"), "a.mp4", "320x240", 4, true);
        // Static fields are set before the activity is built, because setup() runs its creation
        // and may read them there.
        MainActivity.path = Media.video(new File(Environment.getExternalStorageDirectory(), "DCIM"), "other.mp4", "320x240", 2, false).getPath();
        SelectTool.click = 1;
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class,
                new Intent().putExtra(TrimmerActivity.EXTRA_VIDEO_PATH, video.getPath())).setup().get();
        ViewGroup timeLine = trimmer.findViewById(R.id.timeLine);
        ((SeekBar) timeLine.getChildAt(2)).setProgress(1);
        ViewGroup saveCancel = (ViewGroup) timeLine.getChildAt(4);
        View save = saveCancel.getChildAt(1);
        assertEquals("Save", ((Button) save).getText().toString());
        save.performClick();

        // The cut runs on a thread of its own and posts its result, so the share page only starts
        // some time after the click.
        Media.waitFor(() -> shadowOf(trimmer).peekNextStartedActivity() != null);
        Intent share = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(SharePage.class.getName(), share.getComponent().getClassName());
        File copy = new File(share.getStringExtra("filenew"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VidTrim"), copy.getParentFile());
        assertEquals(3, Media.seconds(copy.getPath()));
        // The cut lands in CustomCamera while the share page gets a copy in VidTrim; equal lengths
        // show they hold the same bytes.
        File[] cut = new File(Environment.getExternalStorageDirectory(), "CustomCamera").listFiles();
        assertEquals(1, cut.length);
        assertEquals(copy.length(), cut[0].length());
        SharePage sharePage = Robolectric.buildActivity(SharePage.class, share).setup().get();
        assertTrue(sharePage.findViewById(R.id.updatetext).isShown());
        assertEquals(SharePage.formatFileSize(video.length()), ((TextView) sharePage.findViewById(R.id.initialmb)).getText().toString());
    }
}
