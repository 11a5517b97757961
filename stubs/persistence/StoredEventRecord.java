// Stands in for the transport runtime's AutoValue PersistedEvent.
package persistence;

import runtime.TransportContext;
import runtime.TransportEvent;

public final class StoredEventRecord implements StoredEvent {
    public final long id;
    public final TransportContext context;
    public final TransportEvent event;

    public StoredEventRecord(long id, TransportContext context, TransportEvent event) {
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

    public TransportEvent getEvent() {
        return event;
    }
}
