/*
 * A Runnable with three roles chosen by kind. For a RecordingsAdapter row, kind 0 calls
 * saveToMovies with the row's path and then posts kind 1. Kind 1 schedules ShowSavedSnackbar on
 * the same handler 500 ms later. The DefaultScheduler constructor builds kind 2, which looks up
 * the transport backend named by the context, decorates the event, runs a PersistEventWork through
 * the scheduler's guard and reports the outcome to the callback. The four Object fields hold
 * different types per role and are cast back in run().
 */
package app.recorder.ui;

import android.os.Handler;
import android.view.View;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.PersistEventWork;
import com.google.android.material.snackbar.Snackbar;
import com.selnedor.nitian.screenrecorder.RecordingsAdapter;

import java.io.IOException;
import java.util.Objects;
import java.util.logging.Logger;

public final class BackgroundTask implements Runnable {
    /**
     * 0 or 1 comes from the adapter constructor's argument; the scheduler constructor always sets
     * 2.
     */
    public final int kind;
    public final Object item;
    public final Object handler;
    public final Object view;
    public final Object owner;

    @Override
    public final void run() {
        // Kind 0 saves the recording at the holder's current position, then posts kind 1 to the
        // handler so the follow-up runs on that handler's thread; a failed save posts its notice
        // instead.
        switch (this.kind) {
            case 0: {
                RecordingsAdapter adapter = (RecordingsAdapter) this.owner;
                RecordingsAdapter.ViewHolder holder = (RecordingsAdapter.ViewHolder) this.item;
                Handler handler = (Handler) this.handler;
                View view = (View) this.view;
                try {
                    // The path is read at the holder's adapter position as it stands when this
                    // task runs.
                    adapter.saveToMovies(adapter.recordings.get(holder.getAdapterPosition()).path);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed save takes no coin: the row's save button comes back with a notice.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The row leaves its progress state and shows the save button again.
                            holder.progressBar.setVisibility(View.GONE);
                            holder.saveButton.setVisibility(View.VISIBLE);
                            Snackbar.make(view, "Not Saved", Snackbar.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // Posted only when the save completed.
                handler.post(new BackgroundTask(adapter, holder, handler, view, 1));
                return;
            }
            case 1: {
                RecordingsAdapter adapter = (RecordingsAdapter) this.owner;
                RecordingsAdapter.ViewHolder holder = (RecordingsAdapter.ViewHolder) this.item;
                Handler handler = (Handler) this.handler;
                View view = (View) this.view;
                Objects.requireNonNull(adapter);
                // When the holder has no save button nothing is scheduled and no saved notice
                // shows.
                if (holder.saveButton != null) {
                    // Delayed 500 ms on the same handler that ran this task.
                    handler.postDelayed(new com.selnedor.nitian.screenrecorder.ShowSavedSnackbar(adapter, holder, view), 500L);
                    return;
                } else {
                    return;
                }
            }
            // Any kind other than 0 or 1 lands here. An unregistered backend name is
            // reported to the callback as IllegalArgumentException. Success reports null.
            default: {
                DefaultScheduler backend = (DefaultScheduler) this.owner;
                TransportContext transportContext = (TransportContext) this.item;
                TransportScheduleCallback callback = (TransportScheduleCallback) this.handler;
                EventInternal event = (EventInternal) this.view;
                Logger logger = DefaultScheduler.LOGGER;
                Objects.requireNonNull(backend);
                try {
                    // The backend is looked up by the name carried in the transport context.
                    TransportBackend backendInstance = backend.backendRegistry.get(transportContext.getBackendName());
                    if (backendInstance == null) {
                        String message = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                        logger.warning(message);
                        callback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        // decorate returns the event to persist, and that returned event, not the
                        // original, goes into PersistEventWork.
                        EventInternal scheduled = backendInstance.decorate(event);
                        // The persist work runs through the guard, and success is reported only
                        // after guard.run returns.
                        backend.guard.run(new PersistEventWork(backend, transportContext, scheduled));
                        callback.onSchedule(null);
                    }
                } catch (Exception ex) {
                    logger.warning("Error scheduling event " + ex.getMessage());
                    callback.onSchedule(ex);
                }
                return;
            }
        }
    }

    public BackgroundTask(RecordingsAdapter adapter, RecordingsAdapter.ViewHolder holder, Handler handler, View view, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.item = holder;
        this.handler = handler;
        this.view = view;
    }

    /**
     * Always kind 2, so run() takes the scheduling branch.
     */
    public BackgroundTask(DefaultScheduler backend, TransportContext transportContext, TransportScheduleCallback callback, EventInternal event) {
        this.kind = 2;
        this.owner = backend;
        this.item = transportContext;
        this.handler = callback;
        this.view = event;
    }
}
