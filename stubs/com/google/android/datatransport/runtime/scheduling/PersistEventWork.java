// Stands in for the transport runtime's step that stores a scheduled event and schedules its upload.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class PersistEventWork implements SynchronizationGuard.CriticalSection {
    public final DefaultScheduler scheduler;
    public final TransportContext context;
    public final EventInternal event;

    public PersistEventWork(DefaultScheduler scheduler, TransportContext context, EventInternal event) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }

    /**
     * Where the runtime would schedule an upload, this calls the listener's onFailure(context, 1).
     */
    @Override
    public Object load() {
        scheduler.store.persist(context, event);
        scheduler.listener.onFailure(context, 1);
        return null;
    }
}
