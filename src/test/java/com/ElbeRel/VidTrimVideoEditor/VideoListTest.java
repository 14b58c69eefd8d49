/*
 * Checks the gallery grid built from the media store over the files on external storage. It covers
 * a normal listing and tap, an unreadable video that is still listed but rejected when opened, and
 * empty storage. Each test writes its files first and only then builds the activity, so the query
 * that fills the grid sees them.
 */
package com.ElbeRel.VidTrimVideoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import device.DeviceMedia;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Before
    public void installMedia() {
        // The media store provider is installed before each test so the activity's query has
        // something to answer it, even when storage is empty.
        DeviceMedia.install();
    }

    @Test
    public void listsEveryVideoAndOpensTheTappedOne() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File longer = Media.video(dir, "a.mp4", "320x240", 5, true);
        Media.video(dir, "b.mp4", "320x240", 2, false);
        VideoStoredInSDCard list = Robolectric.setupActivity(VideoStoredInSDCard.class);
        GridView grid = list.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // Item 0 is a.mp4, the 5-second video; its row shows 00:00:05 next to its size, formatted
        // the way the activity formats it.
        assertEquals(Arrays.asList("00:00:05", VideoStoredInSDCard.formatFileSize(longer.length())),
                Media.texts(grid.getAdapter().getView(0, null, grid)));
        assertEquals("00:00:02", Media.texts(grid.getAdapter().getView(1, null, grid)).get(0));

        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SelectTool.class.getName(), opened.getComponent().getClassName());
        assertEquals(longer.getPath(), opened.getStringExtra(SelectTool.EXTRA_VIDEO_PATH));
        // Opening a video also leaves its path in the static MainActivity.path, besides the intent
        // extra.
        assertEquals(longer.getPath(), MainActivity.path);
    }

    @Test
    public void listsAnUnreadableVideoThatSelectToolTurnsAway() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        Media.video(dir, "c.mp4", "320x240", 2, false);
        // A fixed seed gives the same 5000 bytes on every run, which no metadata read can parse.
        byte[] noise = new byte[5000];
        new Random(1).nextBytes(noise);
        Files.write(new File(dir, "broken.mp4").toPath(), noise);
        VideoStoredInSDCard list = Robolectric.setupActivity(VideoStoredInSDCard.class);
        GridView grid = list.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // broken.mp4 sorts before c.mp4, so it is item 0. It is drawn into the view already made
        // for item 1, so the checks below show that a recycled view is reset rather than keeping
        // c.mp4's duration and icon.
        View broken = grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid);
        // An unreadable file gets no duration from the media store, which the list shows as zero.
        assertEquals("00:00:00", Media.texts(broken).get(0));
        // Such a video has no thumbnail row, so no icon is set.
        assertNull(((ImageView) broken.findViewById(R.id.imgIcon)).getDrawable());

        grid.performItemClick(null, 0, 0);
        // SelectTool is built from the intent the tap started; it rejects the file with a toast
        // and finishes at once.
        SelectTool tool = Robolectric.buildActivity(SelectTool.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Some problem occur with video, try again with another video.", ShadowToast.getTextOfLatestToast());
        assertTrue(tool.isFinishing());
    }

    @Test
    public void emptyStorageShowsAnEmptyList() {
        VideoStoredInSDCard list = Robolectric.setupActivity(VideoStoredInSDCard.class);
        assertEquals(0, ((GridView) list.findViewById(R.id.gridView1)).getAdapter().getCount());
    }
}
