/*
 * Holds the four collaborators an event store job needs: an executor, the event store, the upload
 * listener and the guard that runs critical sections. BackgroundTask kind 0 takes
 * transactionRunner from it and passes the whole object to an EventStoreCallback.
 */
package app.upload;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class Dependencies {
    public final Executor executor;
    public final EventStore store;
    public final UploadListener listener;
    public final SynchronizationGuard transactionRunner;

    public Dependencies(Executor executor, EventStore eventStore, UploadListener uploadListener, SynchronizationGuard transactionRunner) {
        this.executor = executor;
        this.store = eventStore;
        this.listener = uploadListener;
        this.transactionRunner = transactionRunner;
    }
}
