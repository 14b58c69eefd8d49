/*
 * Stand-in for the video trimmer view's listener of a trim (library not served here).
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
