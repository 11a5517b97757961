// Stands in for the transport runtime's BackendRequest (the events of one upload).
package support;

import runtime.TransportEvent;

public final class SendRequest {
    public final Iterable<TransportEvent> events;
    public final byte[] extras;

    public SendRequest(Iterable<TransportEvent> events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }
}
