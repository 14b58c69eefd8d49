/*
 * Opens SelectTool on a five-second 320x240 clip with sound and checks the details it prints, the
 * task screen each tool button opens, the toast for a file deleted after opening, and the outside
 * viewer the play button starts.
 */
package com.ElbeRel.VidTrimVideoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ElbeRel.VidTrimVideoEditor.baseclass.SubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.DeviceMedia;

@RunWith(RobolectricTestRunner.class)
public class SelectToolTest {
    private File video;

    @Before
    public void installMedia() {
        DeviceMedia.install();
        Media.newStorage();
        // A fresh copy is made for each test, since aVideoGoneMissingIsNotOpened deletes it.
        video = Media.video(new File(Environment.getExternalStorageDirectory(), "DCIM"), "clip.mp4", "320x240", 5, true);
    }

    private SelectTool open(File file) {
        return Robolectric.buildActivity(SelectTool.class,
                new Intent().putExtra(SelectTool.EXTRA_VIDEO_PATH, file.getPath())).setup().get();
    }

    private String text(SelectTool tool, int id) {
        return ((TextView) tool.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDetails() {
        SelectTool tool = open(video);
        assertEquals("clip.mp4", text(tool, R.id.filename));
        // The duration is shown as hours, minutes and seconds, and the picture size is joined with
        // a capital X.
        assertEquals("00:00:05", text(tool, R.id.duration));
        assertEquals("320X240", text(tool, R.id.picture));
        assertEquals(SelectTool.formatFileSize(video.length()), text(tool, R.id.filesize));
        assertEquals("0", text(tool, R.id.rotation));
        assertEquals("yes", text(tool, R.id.abitrate));
    }

    @Test
    public void eachToolOpensItsTask() {
        SelectTool tool = open(video);
        // buttons and tasks are parallel arrays; note that the mp4merage button opens the ADDMUSIC
        // task.
        int[] buttons = {R.id.trim, R.id.compress, R.id.slowvideo, R.id.mp4merage, R.id.reverse, R.id.rotate, R.id.filter, R.id.resolution};
        VideoTrimFrag.TaskType[] tasks = {VideoTrimFrag.TaskType.TRIM, VideoTrimFrag.TaskType.COMPRESS, VideoTrimFrag.TaskType.SLOW_FAST,
                VideoTrimFrag.TaskType.ADDMUSIC, VideoTrimFrag.TaskType.REVERSE, VideoTrimFrag.TaskType.ROTATE,
                VideoTrimFrag.TaskType.FILTER, VideoTrimFrag.TaskType.RESOLUTION};
        for (int i = 0; i < buttons.length; i++) {
            tool.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(tool).getNextStartedActivity();
            assertEquals(SubActivity.class.getName(), opened.getComponent().getClassName());
            // The fragment to host travels as the intent's action, the file as "url" and the task
            // as its ordinal; the default of -1 makes a missing extra fail.
            assertEquals(VideoTrimFrag.class.getName(), opened.getAction());
            assertEquals(video.getPath(), opened.getStringExtra("url"));
            assertEquals(tasks[i].ordinal(), opened.getIntExtra("taskType", -1));
        }
    }

    @Test
    public void aVideoGoneMissingIsNotOpened() {
        SelectTool tool = open(video);
        // The file is deleted after the screen opened, so the check runs at click time and ends in
        // a toast instead of a started activity.
        video.delete();
        tool.findViewById(R.id.compress).performClick();
        assertNull(shadowOf(tool).getNextStartedActivity());
        assertEquals(tool.getString(R.string.unableToAccessVideo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playsInAnOutsideViewer() {
        SelectTool tool = open(video);
        tool.findViewById(R.id.playvideo).performClick();
        Intent view = shadowOf(tool).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a content URI, so the file is shared through a provider and not as a
        // file path.
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/DCIM/clip.mp4"));
    }
}
