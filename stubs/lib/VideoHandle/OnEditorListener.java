/*
 * Stand-in for the FFmpeg editing library's callback: what a job reports back to its caller.
 */
package VideoHandle;

public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    /** The done share of the job, from 0 to 1. */
    void onProgress(float progress);
}
