// Stands in for the transport runtime's PersistedEvent (a stored event with its row id).
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface PersistedEvent {
    long getId();

    TransportContext getTransportContext();

    EventInternal getEvent();
}
