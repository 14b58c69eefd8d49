/*
 * Stand-in for the device's media metadata, which Robolectric lacks: a shadow of
 * MediaMetadataRetriever that reads the real file with Debian's ffprobe. robolectric.properties
 * names it; only runs and tests use it.
 */
package device;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever {
    private final Map<Integer, String> metadata = new HashMap<>();

    /** A path, or a file Uri as a string. */
    @Implementation
    protected void setDataSource(String path) {
        probe(Uri.parse(path).getPath());
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        probe(uri.getPath());
    }

    /**
     * Keys that the probe did not fill give null here, even ones Android can report.
     */
    @Implementation
    protected String extractMetadata(int keyCode) {
        return metadata.get(keyCode);
    }

    /**
     * Does nothing in this shadow, whereas Android frees the retriever's native resources.
     */
    @Implementation
    protected void release() {
    }

    private void probe(String path) {
        if (!new File(path).isFile()) {
            throw new IllegalArgumentException("No such file: " + path);
        }
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-print_format", "json", "-show_entries",
                    "format=duration,bit_rate:format_tags=com.android.capture.fps:stream=codec_type,width,height:stream_side_data=rotation",
                    path).start();
            JSONObject info = new JSONObject(new String(process.getInputStream().readAllBytes()));
            if (process.waitFor() != 0) {
                throw new IOException("ffprobe failed");
            }
            JSONObject format = info.getJSONObject("format");
            metadata.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(format.getDouble("duration") * 1000)));
            metadata.put(MediaMetadataRetriever.METADATA_KEY_BITRATE, format.optString("bit_rate", null));
            JSONObject tags = format.optJSONObject("tags");
            metadata.put(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, tags == null ? null : tags.optString("com.android.capture.fps", null));
            JSONArray streams = info.getJSONArray("streams");
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                if (stream.getString("codec_type").equals("audio")) {
                    metadata.put(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
                } else if (stream.getString("codec_type").equals("video")) {
                    metadata.put(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                    metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, stream.getString("width"));
                    metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, stream.getString("height"));
                    JSONArray sideData = stream.optJSONArray("side_data_list");
                    // ffprobe turns counterclockwise, the device clockwise
                    int rotation = sideData == null ? 0 : -sideData.getJSONObject(0).optInt("rotation");
                    metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf((rotation % 360 + 360) % 360));
                }
            }
        } catch (IOException | InterruptedException | JSONException e) {
            throw new RuntimeException("setDataSource failed: " + path, e);
        }
    }
}
