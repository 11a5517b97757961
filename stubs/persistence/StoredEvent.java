// Stands in for the transport runtime's PersistedEvent (a stored event with its row id).
package persistence;

import runtime.TransportContext;
import runtime.TransportEvent;

public interface StoredEvent {
    long getId();

    TransportContext getTransportContext();

    TransportEvent getEvent();
}
