// Stands in for the transport runtime's TransportContext (the backend an event goes to).
package com.google.android.datatransport.runtime;

public final class TransportContext {
    public final String backendName;
    public final byte[] extras;

    public TransportContext(String backendName, byte[] extras) {
        this.backendName = backendName;
        this.extras = extras;
    }

    public String getBackendName() {
        return backendName;
    }

    public byte[] getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ")";
    }
}
