/*
 * Handles taps on a recording row or a video link, chosen by type. Type 0 starts a save task for
 * the row when the user has coins; 1 opens InternalAudioFeature with the row's audio and video
 * paths; any other value opens VideoViewer for a URI. target holds a ViewHolder when built with
 * the first constructor, and a Uri when built with the second, which sets type 2.
 */
package app.recorder.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.selnedor.nitian.screenrecorder.InternalAudioFeature;
import com.selnedor.nitian.screenrecorder.RecordingsAdapter;
import com.selnedor.nitian.screenrecorder.VideoViewer;
import com.selnedor.nitian.screenrecorder.getCoins;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RecordingClickListener implements View.OnClickListener {
    public final int type;
    public final RecordingsAdapter adapter;
    /**
     * onClick casts target according to type, so the holder constructor must be given 0 or 1; a
     * holder with any other type fails the Uri cast.
     */
    public final Object target;

    public RecordingClickListener(RecordingsAdapter adapter, RecordingsAdapter.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        target = holder;
    }

    public RecordingClickListener(RecordingsAdapter adapter, Uri videoUri) {
        type = 2;
        this.adapter = adapter;
        target = videoUri;
    }

    @Override
    public void onClick(final View view) {
        switch (type) {
            case 0: {
                adapter.animateButton((ImageButton) view);
                // Zero or negative gold shows the dialog and starts no work. The button animation
                // plays either way.
                if (getCoins.gold <= 0) {
                    adapter.showInsufficientCoinsDialog(view);
                    return;
                }

                final RecordingsAdapter.ViewHolder holder =
                        (RecordingsAdapter.ViewHolder) target;
                // The save button is hidden and the progress bar shown before the task is queued,
                // so the button cannot be tapped again while the task runs.
                holder.saveButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);

                // A handler bound to the main looper is passed to the task along with the row and
                // the tapped view.
                Handler backgroundHandler = new Handler(Looper.getMainLooper());
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.execute(new BackgroundTask(adapter, holder, backgroundHandler, view, 0));
                // The worker thread ends once the task is done.
                executorService.shutdown();
                break;
            }
            case 1: {
                RecordingsAdapter adapter = this.adapter;
                RecordingsAdapter.ViewHolder holder = (RecordingsAdapter.ViewHolder) this.target;

                Intent intent = new Intent(adapter.context, InternalAudioFeature.class);
                // The position is read at tap time, so the paths belong to the row's current place
                // in the list.
                intent.putExtra("inputpcm", adapter.recordings.get(holder.getAdapterPosition()).audioPath);
                intent.putExtra("inputvid", adapter.recordings.get(holder.getAdapterPosition()).path);
                intent.addFlags(268468224);
                view.getContext().startActivity(intent);
                break;
            }
            default: {
                RecordingsAdapter adapter = this.adapter;
                Uri uri = (Uri) target;

                Intent intent = new Intent(adapter.context, VideoViewer.class);
                intent.putExtra("uri", uri.toString());
                view.getContext().startActivity(intent);
                break;
            }
        }
    }
}
