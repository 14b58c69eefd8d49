/*
 * Stand-in for the FFmpeg editing library's editor: each job is an ffmpeg command that
 * Jni.FFmpegCmd runs with Debian's ffmpeg program.
 */
package VideoHandle;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EpEditor {

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Writes the video turned and mirrored as epVideo says; the sound is copied. */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener listener) {
        String filter = "null";
        for (int turned = 0; turned < epVideo.rotation; turned += 90) {
            filter += ",transpose=clock";
        }
        if (epVideo.mirror) {
            filter += ",hflip";
        }
        String[] cmd = {"ffmpeg", "-y", "-i", epVideo.videoPath, "-vf", filter, "-c:a", "copy", outputOption.outPath};
        FFmpegCmd.exec(cmd, VideoUitls.getDuration(epVideo.videoPath), listener);
    }

    /** Writes the clip played backwards; its picture and its sound are each reversed only when asked. */
    public static void reverse(String videoIn, String out, boolean reverseVideo, boolean reverseAudio, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-i", videoIn));
        if (reverseVideo) {
            cmd.addAll(Arrays.asList("-vf", "reverse"));
        }
        if (reverseAudio) {
            cmd.addAll(Arrays.asList("-af", "areverse"));
        }
        cmd.add(out);
        FFmpegCmd.exec(cmd.toArray(new String[0]), VideoUitls.getDuration(videoIn), listener);
    }

    /**
     * Writes the video with the track as its sound, mixed with the video's own sound when it has
     * one, each at its volume (1 keeps it as it is, 0 silences it), as long as the video.
     */
    public static void music(String videoIn, String audioIn, String out, float videoVolume, float audioVolume, OnEditorListener listener) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoIn);
        boolean hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null;
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
        String filter = String.format(Locale.US, "[1:a]volume=%f,apad[a]", audioVolume);
        if (hasAudio) {
            filter = String.format(Locale.US, "[0:a]volume=%f[own];[1:a]volume=%f[music];[own][music]amix=inputs=2:duration=longest,apad[a]",
                    videoVolume, audioVolume);
        }
        long duration = VideoUitls.getDuration(videoIn);
        String[] cmd = {"ffmpeg", "-y", "-i", videoIn, "-i", audioIn, "-filter_complex", filter, "-map", "0:v", "-map", "[a]",
                "-c:v", "copy", "-t", String.format(Locale.US, "%.3f", duration / 1e6), out};
        FFmpegCmd.exec(cmd, duration, listener);
    }
}
