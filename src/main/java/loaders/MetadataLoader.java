/*
 * Works on a snapshot of MainActivity's displayed records. It reads each file with one shared
 * MediaMetadataRetriever and formats the duration and size off the main thread. Each record's
 * results go to the handler as a separate Runnable, so record fields are written only on the
 * handler's thread, in list order. After the loop the retriever is released, and a final post sets
 * loading, refreshes the adapter and stops the spinner.
 */
package loaders;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.selnedor.nitian.screenrecorder.MainActivity;
import com.selnedor.nitian.screenrecorder.Recording;

import java.util.ArrayList;

/**
 * Reads each listed recording's thumbnail, duration and size on a background thread and hands
 * them to the main thread through handler; the last post ends MainActivity's polling loop.
 */
public final class MetadataLoader implements Runnable {
    public final MainActivity activity;
    public final MediaMetadataRetriever retriever;
    public final Handler handler;
    public final ArrayList<Recording> recordings;

    public MetadataLoader(MainActivity activity, MediaMetadataRetriever retriever, Handler handler) {
        this.activity = activity;
        this.retriever = retriever;
        this.handler = handler;
        // Copying the list means later changes to displayedRecords do not change what this loop
        // visits.
        this.recordings = new ArrayList<>(activity.displayedRecords);
    }

    @Override
    public void run() {
        for (final Recording recording : recordings) {
            Bitmap frame = null;
            // Stays 0 when the file has no duration entry or cannot be opened, and formatDuration
            // then receives 0.
            int duration = 0;
            try {
                retriever.setDataSource(recording.path);
                frame = retriever.getFrameAtTime();
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (millis != null) {
                    duration = Integer.parseInt(millis);
                }
            } catch (RuntimeException e) {
                // A missing or unreadable file keeps no thumbnail and a zero duration.
            }
            // Copied into final locals because the anonymous Runnable can only capture effectively
            // final values, and frame is reassigned above.
            final Bitmap thumbnail = frame;
            final String durationText = activity.formatDuration(duration);
            final String size = activity.formatFileSize(recording.path);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    recording.thumbnail = thumbnail;
                    recording.duration = durationText;
                    recording.size = size;
                    activity.reloading = true;
                }
            });
        }
        // Release happens once, after every record, because the single retriever is reused for the
        // whole loop.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.loading = true;
                activity.recordAdapter.notifyDataSetChanged();
                activity.swipeRefresh.setRefreshing(false);
            }
        });
    }
}
