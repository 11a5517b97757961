// Stands in for the transport runtime's EventInternal (one event with its payload and metadata).
package com.google.android.datatransport.runtime;

import java.util.HashMap;
import java.util.Map;

import com.google.android.datatransport.Encoding;

/**
 * Unlike the transport runtime's EventInternal, an abstract value class read through getters and
 * made by its static builder, this stub exposes public fields and a public constructor.
 */
public final class EventInternal {
    public final String transportName;
    public final Encoding encoding;
    public final byte[] payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Integer code;
    public final Map<String, String> metadata;

    public EventInternal(String transportName, Encoding encoding, byte[] payload, long eventMillis, long uptimeMillis, Integer code) {
        this(transportName, encoding, payload, eventMillis, uptimeMillis, code, new HashMap<>());
    }

    EventInternal(String transportName, Encoding encoding, byte[] payload, long eventMillis, long uptimeMillis, Integer code, Map<String, String> metadata) {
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
        private final EventInternal base;
        private final Map<String, String> metadata;

        Builder(EventInternal base) {
            this.base = base;
            this.metadata = new HashMap<>(base.metadata);
        }

        public Builder addMetadata(String name, String value) {
            metadata.put(name, value);
            return this;
        }

        public EventInternal build() {
            return new EventInternal(base.transportName, base.encoding, base.payload, base.eventMillis, base.uptimeMillis, base.code, metadata);
        }
    }
}
