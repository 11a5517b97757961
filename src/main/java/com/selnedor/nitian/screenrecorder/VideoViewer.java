/*
 * Plays the video whose Uri string arrives as the "uri" intent extra, in a VideoView with standard
 * media controls, and routes playback errors to a shared listener. The viewer is closed through
 * onBackPressed or through closeViewer, which the back view's listener can call with this
 * activity. Both paths stop playback before the activity finishes.
 */
package com.selnedor.nitian.screenrecorder;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.recorder.ui.ScreenClickListener;
import app.recorder.ui.VideoErrorListener;

public class VideoViewer extends AppCompatActivity {
    public VideoView videoView;
    public MediaController mediaController;

    @Override
    public void onBackPressed() {
        // Playback is stopped only when a controller exists, and a controller exists only after a
        // Uri was given.
        if (videoView != null) {
            if (mediaController != null) {
                mediaController.hide();
                videoView.stopPlayback();
                videoView.pause();
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_view);
        videoView = findViewById(R.id.player_view_);
        String uriString = getIntent().getStringExtra("uri");
        MediaPlayer.OnErrorListener onError = VideoErrorListener.INSTANCE;
        videoView.setOnErrorListener(onError);
        // Without the extra, nothing is played and the back view gets no listener.
        if (uriString != null) {
            Uri uri = Uri.parse(uriString);
            videoView.setVideoURI(uri);
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.start();
            View backBn = findViewById(R.id.back);
            backBn.setOnClickListener(new ScreenClickListener(this));
        }
    }

    /**
     * Static and takes the activity explicitly, so a listener holding only the activity can close
     * it. superOnBackPressed bypasses the override above, whose playback stop is already done
     * here.
     */
    public static void closeViewer(VideoViewer activity, View view) {
        activity.videoView.stopPlayback();
        activity.finish();
        activity.superOnBackPressed();
    }

    // Runs the base back handling without this activity's override
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
