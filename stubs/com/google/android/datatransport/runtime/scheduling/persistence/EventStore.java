// Stands in for the transport runtime's EventStore (the stored events waiting for upload).
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * No getNextCallTime or cleanUp here, unlike the runtime's EventStore.
 */
public interface EventStore {
    long persist(TransportContext context, EventInternal event);

    Iterable<PersistedEvent> loadBatch(TransportContext context);

    void recordSuccess(Iterable<PersistedEvent> events);

    void recordFailure(Iterable<PersistedEvent> events);

    void recordNextCallTime(TransportContext context, long timestampMs);

    boolean hasPendingEventsFor(TransportContext context);

    Iterable<TransportContext> loadActiveContexts();
}
