package app.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Records an upload's outcome in the store and tells the listener. A transient error keeps the
 * batch, counts the attempt and asks for a retry; any other outcome drops the batch, and when more
 * events wait for the context a new upload is asked for at once.
 */
public final class UploadResultRecorder implements SynchronizationGuard.CriticalSection {
    public final EventUploader uploader;
    public final BackendResponse response;
    public final Iterable<PersistedEvent> events;
    public final TransportContext context;
    public final int retryCount;

    public UploadResultRecorder(EventUploader uploader, BackendResponse response, Iterable<PersistedEvent> events, TransportContext context, int retryCount) {
        this.uploader = uploader;
        this.response = response;
        this.events = events;
        this.context = context;
        this.retryCount = retryCount;
    }

    @Override
    public Object load() {
        if (response.getStatus() == BackendResponse.Status.TRANSIENT_ERROR) {
            uploader.store.recordFailure(events);
            uploader.listener.onFailure(context, retryCount + 1);
            return null;
        }
        uploader.store.recordSuccess(events);
        if (response.getStatus() == BackendResponse.Status.OK) {
            uploader.store.recordNextCallTime(context, uploader.clock.getTime() + response.getNextRequestWaitMillis());
        }
        if (uploader.store.hasPendingEventsFor(context)) {
            uploader.listener.onSuccess(context, 1, true);
        }
        return null;
    }
}
