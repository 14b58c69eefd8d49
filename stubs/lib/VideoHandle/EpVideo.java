/*
 * Stand-in for the FFmpeg editing library's video to edit: its path and the turn to apply.
 */
package VideoHandle;

public class EpVideo {
    final String videoPath;
    int rotation;
    boolean mirror;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Turns the picture clockwise by rotation degrees (a multiple of 90), then mirrors it when asked. */
    public EpVideo rotation(int rotation, boolean mirror) {
        this.rotation = rotation;
        this.mirror = mirror;
        return this;
    }
}
