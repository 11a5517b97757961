// Stands in for the transport runtime's BackendRegistry (backends by name).
package com.google.android.datatransport.runtime.backends;

import java.util.Map;

public final class BackendRegistry {
    public final Map<String, TransportBackend> backends;

    public BackendRegistry(Map<String, TransportBackend> backends) {
        this.backends = backends;
    }

    public TransportBackend get(String name) {
        return backends.get(name);
    }
}
