/*
 * Stand-in for the FFmpeg editing library's command runner: it runs the command with Debian's
 * ffmpeg program instead of a library built into the app.
 */
package Jni;

import VideoHandle.OnEditorListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegCmd {

    /**
     * Runs cmd, whose cmd[0] is "ffmpeg", on a thread of its own. Progress is the share of
     * duration (in microseconds, as VideoUitls.getDuration gives it) written so far; the job ends
     * in onSuccess when ffmpeg exits with 0, else in onFailure.
     */
    public static void exec(final String[] cmd, final long duration, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> command = new ArrayList<>(Arrays.asList(cmd));
                command.addAll(1, Arrays.asList("-nostdin", "-progress", "pipe:1"));
                StringBuilder log = new StringBuilder();
                int exitCode;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.startsWith("out_time_us=") && duration > 0 && !line.endsWith("N/A")) {
                            listener.onProgress(Long.parseLong(line.substring(12)) / (float) duration);
                        } else {
                            log.append(line).append('\n');
                        }
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    log.append(e);
                    exitCode = -1;
                }
                if (exitCode == 0) {
                    listener.onSuccess();
                } else {
                    System.err.println(String.join(" ", command) + "\n" + log);
                    listener.onFailure();
                }
            }
        }).start();
    }
}
