// Stands in for the transport runtime's DefaultScheduler: its backends, its synchronization guard,
// the store and the upload scheduler an accepted event goes to, and its logger.
package com.google.android.datatransport.runtime.scheduling;

import java.util.logging.Logger;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.upload.UploadListener;

public final class DefaultScheduler {
    public static final Logger LOGGER = Logger.getLogger("TransportRuntime");
    public final BackendRegistry backendRegistry;
    public final EventStore store;
    public final UploadListener listener;
    public final SynchronizationGuard guard;

    public DefaultScheduler(BackendRegistry backends, EventStore store, UploadListener listener, SynchronizationGuard guard) {
        this.backendRegistry = backends;
        this.store = store;
        this.listener = listener;
        this.guard = guard;
    }
}
