package app.recorder.ui;

import android.os.Handler;
import android.view.View;

import com.selnedor.nitian.screenrecorder.RecordingsAdapter;

import java.io.IOException;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Runnable whose action is picked by kind. The four Object fields hold differently typed values
 * for each kind, and run() casts them back.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object item;
    public final Object handler;
    public final Object view;
    public final Object owner;

    @Override
    public final void run() {
        // Kind 0 saves the recording at the holder's current position, then posts kind 1 to the
        // handler so the follow-up runs on that handler's thread.
        switch (this.kind) {
            case 0: {
                RecordingsAdapter adapter = (RecordingsAdapter) this.owner;
                RecordingsAdapter.ViewHolder holder = (RecordingsAdapter.ViewHolder) this.item;
                Handler handler = (Handler) this.handler;
                View view = (View) this.view;
                Objects.requireNonNull(adapter);
                try {
                    adapter.saveToMovies(adapter.recordings.get(holder.e()).path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This is posted even when the save threw IOException.
                handler.post(new BackgroundTask(adapter, holder, handler, view, 1));
                return;
            }
            case 1: {
                RecordingsAdapter adapter = (RecordingsAdapter) this.owner;
                RecordingsAdapter.ViewHolder holder = (RecordingsAdapter.ViewHolder) this.item;
                Handler handler = (Handler) this.handler;
                View view = (View) this.view;
                Objects.requireNonNull(adapter);
                // The snackbar shows after 500 ms only when the holder still has a save button.
                // Otherwise this does nothing.
                if (holder.saveButton != null) {
                    handler.postDelayed(new com.selnedor.nitian.screenrecorder.ShowSavedSnackbar(adapter, holder, view), 500L);
                    return;
                } else {
                    return;
                }
            }
            // Any kind other than 0 or 1 lands here. An unregistered transportContext.b() key is
            // reported to the callback as IllegalArgumentException. Success reports null.
            default: {
                o2.b_2 backend = (o2.b_2) this.owner;
                l2.h_2 transportContext = (l2.h_2) this.item;
                q2.j_2 callback = (q2.j_2) this.handler;
                l2.e_2 event = (l2.e_2) this.view;
                Logger logger = o2.b_2.f;
                Objects.requireNonNull(backend);
                try {
                    m2.i_2 backendInstance = backend.c.get(transportContext.b());
                    if (backendInstance == null) {
                        String message = String.format("Transport backend '%s' is not registered", transportContext.b());
                        logger.warning(message);
                        callback.b(new IllegalArgumentException(message));
                    } else {
                        l2.e_2 scheduled = backendInstance.a(event);
                        backend.e.a(new o2.a_2(backend, transportContext, scheduled));
                        callback.b(null);
                    }
                } catch (Exception ex) {
                    logger.warning("Error scheduling event " + ex.getMessage());
                    callback.b(ex);
                }
                return;
            }
        }
    }

    /**
     * kind must be 0 or 1 with these argument types. Any other value reaches the default branch
     * and its casts fail.
     */
    public BackgroundTask(RecordingsAdapter adapter, RecordingsAdapter.ViewHolder holder, Handler handler, View view, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.item = holder;
        this.handler = handler;
        this.view = view;
    }

    /**
     * Always kind 2, which reaches the default branch.
     */
    public BackgroundTask(o2.b_2 backend, l2.h_2 transportContext, q2.j_2 callback, l2.e_2 event) {
        this.kind = 2;
        this.owner = backend;
        this.item = transportContext;
        this.handler = callback;
        this.view = event;
    }
}
