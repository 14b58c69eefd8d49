/*
 * Stand-in for the video trimmer view (library not served here): the video, a start and an end
 * in whole seconds, a line about the range, and Save and Cancel. Save cuts the range into a new
 * .mp4 with Debian's ffmpeg, through the FFmpeg library's stand-in.
 */
package life.knowledge4.videotrimmer;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.OnEditorListener;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Built in code from plain SeekBars in a fixed child order: video, information line, start bar,
 * end bar, then the Cancel and Save row. The library's own view uses a range bar instead. Tests
 * reach the start bar and Save by these child positions, so changing the order breaks them.
 */
public class K4LVideoTrimmer extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private final VideoView videoView;
    private final TextView information;
    private final SeekBar start;
    private final SeekBar end;
    private final LinearLayout saveCancel;
    private Uri source;
    private long durationMs;
    private int maxDuration = Integer.MAX_VALUE;
    private String destinationPath;
    private OnTrimVideoListener onTrimVideoListener;
    private OnK4LVideoListener onK4LVideoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        information = new TextView(context);
        addView(information);
        start = new SeekBar(context);
        end = new SeekBar(context);
        addView(start);
        addView(end);
        start.setOnSeekBarChangeListener(this);
        end.setOnSeekBarChangeListener(this);
        saveCancel = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(view -> onCancelClicked());
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(view -> onSaveClicked());
        saveCancel.addView(cancel);
        saveCancel.addView(save);
        addView(saveCancel);
    }

    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        onTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        onK4LVideoListener = listener;
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoInformationVisibility(boolean visible) {
        information.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideSaveCancel() {
        saveCancel.setVisibility(GONE);
    }

    /** Loads the video and its duration, and chooses all of it, up to the longest range allowed. */
    public void setVideoURI(Uri uri) {
        source = uri;
        videoView.setVideoURI(uri);
        durationMs = VideoUitls.getDuration(uri.getPath()) / 1000;
        int seconds = (int) ((durationMs + 999) / 1000);
        start.setMax(seconds);
        end.setMax(seconds);
        start.setProgress(0);
        end.setProgress(Math.min(seconds, maxDuration));
        if (onK4LVideoListener != null) {
            onK4LVideoListener.onVideoPrepared();
        }
    }

    /** Keeps the range's length within the longest allowed, moving the end that was not moved. */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (end.getProgress() - start.getProgress() > maxDuration) {
            if (seekBar == start) {
                end.setProgress(start.getProgress() + maxDuration);
            } else {
                start.setProgress(end.getProgress() - maxDuration);
            }
        }
        information.setText(String.format(Locale.US, "%d s to %d s, %d s of %d s", start.getProgress(), end.getProgress(),
                end.getProgress() - start.getProgress(), (durationMs + 500) / 1000));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Whether the chosen range leaves out part of the video. */
    public boolean isTrimNeeded() {
        return start.getProgress() > 0 || end.getProgress() < end.getMax();
    }

    /** Cuts the chosen range into a new .mp4 in the destination folder, off the UI thread. */
    public void onSaveClicked() {
        onTrimVideoListener.onTrimStarted();
        final File out = new File(destinationPath, "trim_" + System.currentTimeMillis() + ".mp4");
        long from = start.getProgress() * 1000L;
        long to = Math.min(end.getProgress() * 1000L, durationMs);
        String[] cmd = {"ffmpeg", "-y", "-ss", String.format(Locale.US, "%.3f", from / 1000.0), "-i", source.getPath(),
                "-t", String.format(Locale.US, "%.3f", (to - from) / 1000.0), out.getPath()};
        FFmpegCmd.exec(cmd, (to - from) * 1000, new OnEditorListener() {
            @Override
            public void onSuccess() {
                post(() -> onTrimVideoListener.getResult(Uri.fromFile(out)));
            }

            @Override
            public void onFailure() {
                post(() -> onTrimVideoListener.onError("Unable to trim the video"));
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    public void onCancelClicked() {
        onTrimVideoListener.cancelAction();
    }

    public void stopVideo() {
        videoView.pause();
    }

    public void destroy() {
        videoView.stopPlayback();
    }
}
