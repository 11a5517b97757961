// Stands in for the transport runtime's EventInternal (one event with its payload and metadata).
package runtime;

import java.util.HashMap;
import java.util.Map;

import transport.PayloadEncoding;

public final class TransportEvent {
    public final String transportName;
    public final PayloadEncoding encoding;
    public final byte[] payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Integer code;
    public final Map<String, String> metadata;

    public TransportEvent(String transportName, PayloadEncoding encoding, byte[] payload, long eventMillis, long uptimeMillis, Integer code) {
        this(transportName, encoding, payload, eventMillis, uptimeMillis, code, new HashMap<>());
    }

    TransportEvent(String transportName, PayloadEncoding encoding, byte[] payload, long eventMillis, long uptimeMillis, Integer code, Map<String, String> metadata) {
        this.transportName = transportName;
        this.encoding = encoding;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.code = code;
        this.metadata = metadata;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final TransportEvent base;
        private final Map<String, String> metadata;

        Builder(TransportEvent base) {
            this.base = base;
            this.metadata = new HashMap<>(base.metadata);
        }

        public Builder addMetadata(String name, String value) {
            metadata.put(name, value);
            return this;
        }

        public TransportEvent build() {
            return new TransportEvent(base.transportName, base.encoding, base.payload, base.eventMillis, base.uptimeMillis, base.code, metadata);
        }
    }
}
