// Stands in for the transport runtime's step that stores a scheduled event and schedules its upload.
package com.google.android.datatransport.runtime.scheduling;

import runtime.TransportContext;
import runtime.TransportEvent;
import transaction.TransactionRunner;

public final class PersistEventWork implements TransactionRunner.Work {
    public final DefaultScheduler scheduler;
    public final TransportContext context;
    public final TransportEvent event;

    public PersistEventWork(DefaultScheduler scheduler, TransportContext context, TransportEvent event) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }

    @Override
    public Object load() {
        scheduler.store.persist(context, event);
        scheduler.listener.onFailure(context, 1);
        return null;
    }
}
