// Stands in for the transport runtime's TransportBackend.
package support;

import com.google.android.datatransport.runtime.backends.BackendResponse;

import runtime.TransportEvent;

public interface Backend {
    TransportEvent decorate(TransportEvent event);

    BackendResponse send(SendRequest request);
}
