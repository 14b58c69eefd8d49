/*
 * Each test opens the task screen for a video it makes in DCIM, the same way SelectTool's buttons
 * do. It makes the user's choices through the range bars, a list dialog or a spinner, and presses
 * save. It then waits for VideoPlayer to start and reads the output file's length, size and sound
 * from the device metadata. The activity field holds the screen last opened and every helper acts
 * on it, so a test that loops opens a fresh screen each round.
 */
package com.ElbeRel.VidTrimVideoEditor;

import static android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.ElbeRel.VidTrimVideoEditor.VideoTrimFrag.TaskType;
import com.ElbeRel.VidTrimVideoEditor.baseclass.SubActivity;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import device.DeviceMedia;

/** The tasks of VideoTrimFrag, each as a user runs it from SelectTool's button to VideoPlayer. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private File dir;
    /**
     * Set by open; done, range, the spinner helper and result all act on this screen.
     */
    private SubActivity activity;

    @Before
    public void installMedia() {
        DeviceMedia.install();
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
    }

    /** The screen that SelectTool's tool button opens for the task. */
    private VideoTrimFrag open(TaskType task, File video) {
        // The result screens read this static as the source video.
        MainActivity.path = video.getPath();
        // This is the same intent SelectTool sends: the fragment's class name as the action, plus
        // the bundle from getBundle that carries the path and the task ordinal.
        Intent intent = new Intent().setAction(VideoTrimFrag.class.getName())
                .putExtras(VideoTrimFrag.getBundle(video.getPath(), false, task.ordinal()));
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // SubActivity adds the fragment with its class name as the tag.
        return (VideoTrimFrag) activity.getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
    }

    private void done() {
        // Presses the save item of the options menu; depending on the task, the screen then starts
        // work, asks in a dialog or shows a panel.
        shadowOf(activity).clickMenuItem(R.id.action_save);
    }

    /**
     * Clicks a row of the newest dialog's list, counting from 0.
     */
    private void chooseInDialog(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    }

    private void chooseInSpinner(int id, int item) {
        MaterialSpinner spinner = activity.findViewById(id);
        // The spinner's list leaves out the selected item, so later positions move up by one: with
        // item 0 selected, choosing item 2 clicks list row 1.
        spinner.getListView().performItemClick(null, item > spinner.getSelectedIndex() ? item - 1 : item, 0);
    }

    /** Sets the trimmer's range, in seconds, as the user drags its start and end. */
    private void range(int from, int to) {
        // The first SeekBar found is the start and the second is the end, both in seconds.
        List<SeekBar> bars = seekBars(activity.findViewById(R.id.videoTrimView), new ArrayList<>());
        bars.get(0).setProgress(from);
        bars.get(1).setProgress(to);
    }

    /**
     * Searches depth-first in child order; a SeekBar's own children are not searched.
     */
    private List<SeekBar> seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The file that the task ends with, once VideoPlayer opens. */
    private String result() {
        // Polls with peek, which leaves the intent in place, and then takes it, so a later call
        // sees only newer starts.
        Media.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        return player.getStringExtra("filenew");
    }

    private String videoFolder() {
        return new File(Environment.getExternalStorageDirectory(), "VidTrim").getPath();
    }

    @Test
    public void trimCutsTheChosenRangeIntoTheVideoFolder() {
        open(TaskType.TRIM, Media.video(dir, "a.mp4", "320x240", 5, true));
        // Seconds 1 to 3 give a 2-second clip, rounded to whole seconds by Media.seconds.
        range(1, 3);
        done();
        String trimmed = result();
        assertEquals(videoFolder(), new File(trimmed).getParent());
        assertEquals(2, Media.seconds(trimmed));
    }

    @Test
    public void trimOfTheWholeVideoIsNotNeeded() {
        open(TaskType.TRIM, Media.video(dir, "a.mp4", "320x240", 5, true));
        // With the range untouched, the trim would copy the whole video, so only a toast follows.
        done();
        assertEquals("Duration of original video is same, no need to trim!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void compressKeepsTheLength() {
        open(TaskType.COMPRESS, Media.video(dir, "a.mp4", "320x240", 5, true));
        done();
        // This is the fifth option of the compress dialog; whatever its quality, the length must
        // stay 5 seconds.
        chooseInDialog(4);
        String compressed = result();
        assertEquals(videoFolder(), new File(compressed).getParent());
        assertEquals(5, Media.seconds(compressed));
    }

    @Test
    public void aTaskAfterAChosenRangeWorksOnTheCutClip() {
        open(TaskType.COMPRESS, Media.video(dir, "a.mp4", "320x240", 5, true));
        range(1, 3);
        done();
        chooseInDialog(0);
        assertEquals(2, Media.seconds(result()));
        // The cut clip must not stay in the video folder: only the final file is there.
        assertEquals(1, new File(videoFolder()).list().length);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void slowerStretchesTheVideoWithAndWithoutSoundInAnyLocale() {
        for (boolean sound : new boolean[]{true, false}) {
            open(TaskType.SLOW_FAST, Media.video(dir, sound + ".mp4", "320x240", 2, sound));
            done();
            // The third speed option doubles the length, from 2 seconds to 4; a silent source must
            // give a result whose has-audio metadata is null.
            chooseInDialog(2);
            String slower = result();
            assertEquals(4, Media.seconds(slower));
            assertEquals(sound ? "yes" : null, Media.metadata(slower, METADATA_KEY_HAS_AUDIO));
        }
    }

    @Test
    public void reverseKeepsTheLengthAndTheSound() {
        open(TaskType.REVERSE, Media.video(dir, "a.mp4", "320x240", 3, true));
        done();
        String reversed = result();
        assertEquals(3, Media.seconds(reversed));
        assertEquals("yes", Media.metadata(reversed, METADATA_KEY_HAS_AUDIO));
    }

    @Test
    public void rotateBy90SwapsWidthAndHeight() {
        open(TaskType.ROTATE, Media.video(dir, "a.mp4", "320x240", 2, true));
        done();
        // The first rotate option turns 320x240 into 240x320.
        chooseInDialog(0);
        String rotated = result();
        assertEquals("240", Media.metadata(rotated, METADATA_KEY_VIDEO_WIDTH));
        assertEquals("320", Media.metadata(rotated, METADATA_KEY_VIDEO_HEIGHT));
    }

    @Test
    public void eachFilterMakesAVideo() {
        for (int filter = 0; filter < 3; filter++) {
            open(TaskType.FILTER, Media.video(dir, "a.mp4", "320x240", 2, true));
            done();
            // For filters, save opens the filter panel, and its apply button starts the work.
            assertTrue(activity.findViewById(R.id.mFilterLayout).isShown());
            chooseInSpinner(R.id.spinnerFilter, filter);
            activity.findViewById(R.id.mApplyFilter).performClick();
            String filtered = result();
            assertEquals(2, Media.seconds(filtered));
            assertEquals("320", Media.metadata(filtered, METADATA_KEY_VIDEO_WIDTH));
        }
    }

    @Test
    public void resolutionOffersSmallerSizesOfTheSameShape() {
        open(TaskType.RESOLUTION, Media.video(dir, "wide.mp4", "640x480", 2, true));
        // 640x480 has a short side of 480. Of 1080, 720, 480, 360 and 240, only 360 and 240 are
        // below it; 360 * 640 / 480 gives 480 and 240 gives 320. The list is therefore the video's
        // own size, then 480x360 and 320x240. The tall video puts the short side first.
        assertEquals(List.of("640x480", "480x360", "320x240"), ((MaterialSpinner) activity.findViewById(R.id.spinner1)).getItems());
        open(TaskType.RESOLUTION, Media.video(dir, "tall.mp4", "480x640", 2, true));
        assertEquals(List.of("480x640", "360x480", "240x320"), ((MaterialSpinner) activity.findViewById(R.id.spinner1)).getItems());
    }

    @Test
    public void resolutionWritesTheChosenSize() {
        open(TaskType.RESOLUTION, Media.video(dir, "wide.mp4", "640x480", 2, true));
        done();
        assertTrue(activity.findViewById(R.id.resolutionView).isShown());
        // Row 2 of the list above is 320x240.
        chooseInSpinner(R.id.spinner1, 2);
        activity.findViewById(R.id.compress).performClick();
        String resized = result();
        assertEquals("320", Media.metadata(resized, METADATA_KEY_VIDEO_WIDTH));
        assertEquals("240", Media.metadata(resized, METADATA_KEY_VIDEO_HEIGHT));
    }

    @Test
    public void audioMakesAnMp3OfTheSound() {
        open(TaskType.AUDIO, Media.video(dir, "a.mp4", "320x240", 2, true));
        done();
        String music = result();
        // The audio task also ends in VideoPlayer, with an mp3 path in filenew.
        assertTrue(music.endsWith(".mp3"));
        assertEquals("yes", Media.metadata(music, METADATA_KEY_HAS_AUDIO));
        assertNull(Media.metadata(music, METADATA_KEY_VIDEO_WIDTH));
    }

    @Test
    public void audioOfASilentVideoFails() {
        open(TaskType.AUDIO, Media.video(dir, "a.mp4", "320x240", 2, false));
        done();
        String failed = activity.getString(R.string.failedToExtractMusic);
        // The failure is reported late, so the toast is polled; after it, the progress view is
        // hidden and no player opens.
        Media.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.progressBarView).isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addMusicPutsThePickedTrackUnderTheVideo() {
        // A silent source and a source with sound each take the 1-second track, and the result
        // keeps the video's 3 seconds.
        for (boolean sound : new boolean[]{false, true}) {
            open(TaskType.ADDMUSIC, Media.video(dir, sound + ".mp4", "320x240", 3, sound));
            File track = Media.audio(new File(Environment.getExternalStorageDirectory(), "Music"), "track.mp3", 1);
            shadowOf(activity).clickMenuItem(R.id.action_music);
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            Uri item;
            // Picks the first row of the table the pick intent points at and returns that row's
            // URI as the chosen track.
            try (Cursor cursor = activity.getContentResolver().query(pick.getData(), new String[]{MediaStore.Audio.Media._ID}, null, null, null)) {
                cursor.moveToFirst();
                item = Uri.withAppendedPath(pick.getData(), cursor.getString(0));
            }
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
            done();
            String mixed = result();
            assertEquals(3, Media.seconds(mixed));
            assertEquals("yes", Media.metadata(mixed, METADATA_KEY_HAS_AUDIO));
            track.delete();
        }
    }

    @Test
    public void backWaitsForTheTaskAndClosesAPanelFirst() {
        open(TaskType.RESOLUTION, Media.video(dir, "a.mp4", "320x240", 2, true));
        done();
        // With the resolution panel open, back closes the panel and keeps the screen.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.resolutionView).isShown());
        assertFalse(activity.isFinishing());
        done();
        activity.findViewById(R.id.compress).performClick();
        // While the task runs, back only shows the wait toast; after the player starts, back
        // closes the screen.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.pleaseWait), ShadowToast.getTextOfLatestToast());
        result();
        activity.onBackPressed();
        Media.waitFor(() -> activity.isFinishing());
    }
}
