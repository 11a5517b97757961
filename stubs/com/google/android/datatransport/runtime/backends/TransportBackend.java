// Stands in for the transport runtime's TransportBackend.
package com.google.android.datatransport.runtime.backends;

import com.google.android.datatransport.runtime.EventInternal;

public interface TransportBackend {
    EventInternal decorate(EventInternal event);

    BackendResponse send(BackendRequest request);
}
