/*
 * Stand-in for the video trimmer view's listener of a loaded video (library not served here).
 */
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {

    void onVideoPrepared();
}
