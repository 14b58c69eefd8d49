package com.ElbeRel.VidTrimVideoEditor.utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.File;
import java.util.ArrayList;

/**
 * The app's folders and its file and media helpers, shared by every screen.
 */
public class ImageUtility {
    private static final ImageUtility instance = new ImageUtility();
    /**
     * Shorter sides of the common sizes offered below the video's own size.
     */
    private static final int[] commonSides = {1080, 720, 480, 360, 240};

    public static ImageUtility getInstance() {
        return instance;
    }

    public void loadBanner(Activity activity, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Where results are saved; FolderActivity lists this folder.
     */
    public File getFileDirectoryVideo() {
        return makeDir(new File(Environment.getExternalStorageDirectory(), "VidTrim"));
    }

    public File getFileDirectoryMusic() {
        return makeDir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "VidTrim"));
    }

    /**
     * Where a trimmed clip waits for the task that processes it. A hidden folder, so that neither
     * FolderActivity nor the media store lists these clips.
     */
    public File getTempDir() {
        return makeDir(new File(Environment.getExternalStorageDirectory(), ".VidTrimTemp"));
    }

    private File makeDir(File dir) {
        dir.mkdirs();
        return dir;
    }

    public void deleteFile(String path) {
        new File(path).delete();
    }

    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        contentResolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()});
    }

    public void updateGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * "WIDTHxHEIGHT" choices for ffmpeg's -s: the video's own size as it is shown, then the common
     * sizes below it with the same aspect ratio, in even numbers.
     */
    public String[] getResolutionSize(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, Uri.fromFile(new File(path)));
        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
        if ("90".equals(rotation) || "270".equals(rotation)) {
            int turned = width;
            width = height;
            height = turned;
        }
        ArrayList<String> sizes = new ArrayList<>();
        sizes.add(width + "x" + height);
        int shortSide = Math.min(width, height);
        int longSide = Math.max(width, height);
        for (int side : commonSides) {
            if (side < shortSide) {
                int other = Math.round(side * (float) longSide / shortSide / 2) * 2;
                sizes.add(width >= height ? other + "x" + side : side + "x" + other);
            }
        }
        return sizes.toArray(new String[0]);
    }
}
