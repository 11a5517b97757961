package app.recorder.ui;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * VideoViewer's playback error listener: logs the error and reports it handled, so the player
 * shows no dialog of its own.
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public static final VideoErrorListener INSTANCE = new VideoErrorListener();

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("VideoViewer", "error " + what + " " + extra);
        return true;
    }
}
