// Stands in for the transport runtime's EventStore (the stored events waiting for upload).
package persistence;

import runtime.TransportContext;
import runtime.TransportEvent;

public interface EventStore {
    long persist(TransportContext context, TransportEvent event);

    Iterable<StoredEvent> loadBatch(TransportContext context);

    void recordSuccess(Iterable<StoredEvent> events);

    void recordFailure(Iterable<StoredEvent> events);

    void recordNextCallTime(TransportContext context, long timestampMs);

    boolean hasPendingEventsFor(TransportContext context);

    Iterable<TransportContext> loadActiveContexts();
}
