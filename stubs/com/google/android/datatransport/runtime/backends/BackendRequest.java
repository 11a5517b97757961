// Stands in for the transport runtime's BackendRequest (the events of one upload).
package com.google.android.datatransport.runtime.backends;

import com.google.android.datatransport.runtime.EventInternal;

public final class BackendRequest {
    public final Iterable<EventInternal> events;
    public final byte[] extras;

    public BackendRequest(Iterable<EventInternal> events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }
}
