/*
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks: its rows
 * are the real video and audio files on external storage, read at each query; hidden folders are
 * left out, as on a device. DeviceMedia installs it; the app's manifest does not name it.
 */
package device;

import Jni.VideoUitls;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg");

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * external/video/media, external/video/thumbnails with "video_id=ID", and
     * external/audio/media with or without an ID.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        boolean thumbnails = segments.get(2).equals("thumbnails");
        String wanted = segments.size() > 3 ? segments.get(3) : thumbnails ? selection.replaceAll("\\D", "") : null;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : find(Environment.getExternalStorageDirectory(), segments.get(1).equals("audio") ? AUDIO : VIDEO, new ArrayList<>())) {
            long id = file.getPath().hashCode() & 0x7fffffffL;
            if (wanted != null && !wanted.equals(String.valueOf(id)) || thumbnails && thumbnail(file, id) == null) {
                continue; // a video whose frame can't be read has no thumbnail row, as on a device
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id":
                    case "video_id":
                        row[i] = id;
                        break;
                    case "_data":
                        row[i] = thumbnails ? thumbnail(file, id) : file.getPath();
                        break;
                    case "_size":
                        row[i] = file.length();
                        break;
                    case "duration":
                        try {
                            row[i] = VideoUitls.getDuration(file.getPath()) / 1000;
                        } catch (RuntimeException unreadable) {
                            row[i] = null; // listed with no duration, as on a device
                        }
                        break;
                    case "title":
                    case "_display_name":
                        row[i] = file.getName();
                        break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private List<File> find(File dir, List<String> extensions, List<File> found) {
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                if (file.isDirectory() && !name.startsWith(".")) {
                    find(file, extensions, found);
                } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    /** A frame of the video, made by ffmpeg once into the cache; null if it can't be made. */
    private String thumbnail(File video, long id) {
        File thumbnail = new File(getContext().getCacheDir(), "thumbnail" + id + ".jpg");
        if (!thumbnail.exists()) {
            try {
                new ProcessBuilder("ffmpeg", "-v", "error", "-nostdin", "-y", "-i", video.getPath(), "-frames:v", "1", "-vf", "scale=200:-2",
                        thumbnail.getPath()).inheritIO().start().waitFor();
            } catch (IOException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return thumbnail.exists() ? thumbnail.getPath() : null;
    }

    /** Removes the row of the file whose path is the first argument, and with it the file. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return new File(selectionArgs[0]).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
