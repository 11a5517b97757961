// Stands in for the transport runtime's AutoValue PersistedEvent.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * Equality is identity here; the runtime's AutoValue class compares fields.
 */
public final class StoredEventRecord implements PersistedEvent {
    public final long id;
    public final TransportContext context;
    public final EventInternal event;

    public StoredEventRecord(long id, TransportContext context, EventInternal event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    public long getId() {
        return id;
    }

    public TransportContext getTransportContext() {
        return context;
    }

    public EventInternal getEvent() {
        return event;
    }
}
