package com.ElbeRel.VidTrimVideoEditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test media, made once with ffmpeg, and the helpers that read what the app shows and writes. */
class Media {
    private static final File MADE = new File("target/test-media");

    /** A test picture with a tone of its length when sound is asked, copied to dir/name. */
    static File video(File dir, String name, String size, int seconds, boolean sound) {
        List<String> cmd = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25:duration=" + seconds));
        if (sound) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:a", "aac"));
        }
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p"));
        return copy(make(size + "-" + seconds + "-" + sound + ".mp4", cmd), dir, name);
    }

    static File audio(File dir, String name, int seconds) {
        return copy(make("tone-" + seconds + ".mp3", Arrays.asList("-f", "lavfi", "-i", "sine=frequency=880:duration=" + seconds)), dir, name);
    }

    private static File make(String name, List<String> args) {
        File made = new File(MADE, name);
        if (!made.exists()) {
            MADE.mkdirs();
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-nostdin", "-y"));
            cmd.addAll(args);
            cmd.add(made.getPath());
            try {
                assertTrue(new ProcessBuilder(cmd).inheritIO().start().waitFor() == 0);
            } catch (IOException | InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return made;
    }

    private static File copy(File made, File dir, String name) {
        dir.mkdirs();
        try {
            return Files.copy(made.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING).toFile();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * FileProvider keeps the paths of the first storage it saw for the whole run, while each test
     * has a storage of its own: a test that shares files after another has to make it look again.
     */
    static void newStorage() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the device's metadata says of the file. */
    static String metadata(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        return retriever.extractMetadata(key);
    }

    static long seconds(String path) {
        return Math.round(Long.parseLong(metadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0);
    }

    /** Runs the main looper until the app's background work makes the condition true. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts that a person sees under view, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
