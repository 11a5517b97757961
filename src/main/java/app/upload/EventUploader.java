/*
 * Uploads one batch of stored events for a transport context. upload loads the batch in a guarded
 * transaction, sends it to the backend registered under the context's backend name, and records
 * the outcome in a second transaction. The backend call sits between the two transactions, outside
 * any critical section. UploadResultRecorder receives this uploader, so it can reach the remaining
 * fields.
 */
package app.upload;

import android.content.Context;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class EventUploader {
    public final Context context;
    public final BackendRegistry backends;
    public final EventStore store;
    public final UploadListener listener;
    public final Executor executor;
    public final SynchronizationGuard transactionRunner;
    public final Clock clock;

    public EventUploader(
            Context context,
            BackendRegistry backends,
            EventStore store,
            UploadListener listener,
            Executor executor,
            SynchronizationGuard transactionRunner,
            Clock clock) {
        this.context = context;
        this.backends = backends;
        this.store = store;
        this.listener = listener;
        this.executor = executor;
        this.transactionRunner = transactionRunner;
        this.clock = clock;
    }

    public void upload(TransportContext context, int retryCount) {
        // The backend is looked up first, but a null result is acted on only once the batch is
        // known to be non-empty.
        TransportBackend backend = backends.get(context.getBackendName());
        
        // TaskCallback.load asks the store for the batch; the cast is needed because the guard
        // returns Object.
        Iterable<PersistedEvent> events = (Iterable<PersistedEvent>)
                transactionRunner.run(new TaskCallback(this, context));
        
        // An empty batch ends the call, with no backend request and no recording of a result.
        if (!events.iterator().hasNext()) {
            return;
        }
        
        BackendResponse response;
        // With no backend, the batch gets a fatal error response, which is then recorded through
        // the same path as a response from a real backend.
        if (backend == null) {
            Logging.logFormat("Uploader", "Unknown backend for %s, deleting event batch for it...", context);
            response = BackendResponse.fatalError();
        } else {
            ArrayList<EventInternal> eventList = new ArrayList<>();
            for (PersistedEvent event : events) {
                eventList.add(event.getEvent());
            }
            
            byte[] extras = context.getExtras();
            // The request carries the unwrapped events together with the context's extras.
            BackendRequest request = new BackendRequest(eventList, extras);
            response = backend.send(request);
        }
        
        // The recorder gets the response, the original persisted events and retryCount, so the
        // outcome can be tied back to the stored rows.
        transactionRunner.run(new UploadResultRecorder(this, response, events, context, retryCount));
    }
}
