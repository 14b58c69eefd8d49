/*
 * Each test makes a source video in DCIM and a result in VidTrim, points MainActivity.path at the
 * source, then opens one screen. It checks the sizes that screen shows, the intents its buttons
 * start and, for the folder, what it lists and deletes. Background work is driven with
 * Media.waitFor, which idles the main looper until a condition holds, and started activities are
 * read from Robolectric's shadows.
 */
package com.ElbeRel.VidTrimVideoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import device.DeviceMedia;

/** The screens that show a result: VideoPlayer, SharePage and the saved videos of FolderActivity. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    private File source;
    private File result;

    @Before
    public void makeVideos() {
        // Storage is fresh for each test, so FileProvider's cached paths are cleared before any
        // file is shared.
        DeviceMedia.install();
        Media.newStorage();
        source = Media.video(new File(Environment.getExternalStorageDirectory(), "DCIM"), "source.mp4", "640x480", 2, true);
        result = Media.video(new File(Environment.getExternalStorageDirectory(), "VidTrim"), "result.mp4", "320x240", 2, true);
        // The result screens show this file's size as "before", so it must point at source before
        // any screen opens.
        MainActivity.path = source.getPath();
    }

    /**
     * mFolder 0 opens the player as it is opened after a task; 1 opens it as FolderActivity's
     * share button does (see folderListsTheSavedVideosAndOpensThem).
     */
    private VideoPlayer player(int folder) {
        return Robolectric.buildActivity(VideoPlayer.class,
                new Intent().putExtra("filenew", result.getPath()).putExtra("mFolder", folder)).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playerShowsBothSizesUnlessOpenedFromTheFolder() {
        VideoPlayer player = player(0);
        // Both size texts carry a leading space before the formatted size.
        assertEquals(" " + VideoPlayer.formatFileSize(source.length()), text(player, R.id.mVideoSizeBefore));
        assertEquals(" " + VideoPlayer.formatFileSize(result.length()), text(player, R.id.mVideoSizeAfter));
        assertTrue(player.findViewById(R.id.mVideoInfo).isShown());
        assertFalse(player(1).findViewById(R.id.mVideoInfo).isShown());
    }

    @Test
    public void playerSharesPlaysAgainAndGoesHome() {
        VideoPlayer player = player(0);
        player.findViewById(R.id.whatsapp).performClick();
        // The whatsapp button is expected to end in this notice in the player's own window, with
        // no activity started.
        Media.waitFor(() -> Media.texts(player.getWindow().getDecorView()).contains("Please Install Application"));
        assertNull(shadowOf(player).getNextStartedActivity());

        // A condition that is already true just idles the main looper once, letting posted work
        // settle before the next click.
        Media.waitFor(() -> true);
        player.findViewById(R.id.more).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and that intent's stream must be a content URI from
        // FileProvider, not a file path.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertTrue(shared.getPath().endsWith("/VidTrim/result.mp4"));

        VideoView video = player.findViewById(R.id.mVideoView);
        // Pausing first shows that the play-pause button starts playback, not that the player was
        // still running.
        video.pause();
        Media.waitFor(() -> true);
        player.findViewById(R.id.mPlayPause).performClick();
        assertTrue(video.isPlaying());
        Media.waitFor(() -> true);
        player.findViewById(R.id.mHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharePageShowsTheSizesAndTheShareSaved() {
        SharePage page = Robolectric.buildActivity(SharePage.class, new Intent().putExtra("filenew", result.getPath())).setup().get();
        assertEquals(SharePage.formatFileSize(source.length()), text(page, R.id.initialmb));
        assertEquals(SharePage.formatFileSize(result.length()), text(page, R.id.updatemp));
        // An integer percentage, truncated: for a 1000-byte source and a 400-byte result, 600 *
        // 100 / 1000 gives 60.
        long saved = (source.length() - result.length()) * 100 / source.length();
        assertEquals(SharePage.formatFileSize(source.length() - result.length()) + "(" + saved + ")% size was saved", text(page, R.id.updatetext));
        page.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private View cellButton(FolderActivity folder, int id) {
        GridView grid = folder.findViewById(R.id.gridView1);
        // The grid fills after setup, so this waits until it holds exactly one cell; a second
        // listed file would make it time out.
        Media.waitFor(() -> grid.getChildCount() == 1);
        return grid.getChildAt(0).findViewById(id);
    }

    @Test
    public void folderListsTheSavedVideosAndOpensThem() {
        // A file in the saved folder that holds video bytes but is named .txt; the single-cell
        // wait proves the grid leaves it out.
        Media.video(new File(Environment.getExternalStorageDirectory(), "VidTrim"), "notes.txt", "320x240", 1, false);
        FolderActivity folder = Robolectric.setupActivity(FolderActivity.class);
        assertEquals("result.mp4", ((TextView) cellButton(folder, R.id.textslide)).getText().toString());

        cellButton(folder, R.id.play).performClick();
        Intent view = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/VidTrim/result.mp4"));

        // The share button reopens the player with mFolder 1, the value that hides the
        // before-and-after panel.
        cellButton(folder, R.id.share).performClick();
        Intent player = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(result.getPath(), player.getStringExtra("filenew"));
        assertEquals(1, player.getIntExtra("mFolder", 0));
    }

    private int storedVideos(Activity activity) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void folderDeletesAfterOkAndKeepsOnCancel() {
        FolderActivity folder = Robolectric.setupActivity(FolderActivity.class);
        cellButton(folder, R.id.delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The delete button asks first; the neutral button closes the question and the file stays.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Media.waitFor(() -> !ask.isShowing());
        assertTrue(result.exists());

        GridView grid = folder.findViewById(R.id.gridView1);
        // A long press on the cell asks too, this time with the delete question text.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(folder.getString(R.string.doYouWantToDelete), shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal may finish after the click, so the test waits for the file to go before it
        // checks the media store and the emptied adapter.
        Media.waitFor(() -> !result.exists());
        assertEquals(1, storedVideos(folder));
        assertEquals(0, grid.getAdapter().getCount());
    }
}
