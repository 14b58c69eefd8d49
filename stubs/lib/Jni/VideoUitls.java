/*
 * Stand-in for the FFmpeg editing library's video helpers: reads what the media metadata says.
 */
package Jni;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class VideoUitls {

    /** The video's duration in microseconds, the unit of FFmpegCmd.exec's progress. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        long milliseconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
        return milliseconds * 1000;
    }
}
