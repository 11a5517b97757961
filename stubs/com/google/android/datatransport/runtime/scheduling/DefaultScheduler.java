// Stands in for the transport runtime's DefaultScheduler: its backends (c), its transaction
// runner (e), the store and the upload scheduler an accepted event goes to, and its logger (f).
package com.google.android.datatransport.runtime.scheduling;

import java.util.logging.Logger;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.upload.UploadListener;

public final class DefaultScheduler {
    public static final Logger f = Logger.getLogger("TransportRuntime");
    public final BackendRegistry c;
    public final EventStore store;
    public final UploadListener listener;
    public final SynchronizationGuard e;

    public DefaultScheduler(BackendRegistry backends, EventStore store, UploadListener listener, SynchronizationGuard transactionRunner) {
        this.c = backends;
        this.store = store;
        this.listener = listener;
        this.e = transactionRunner;
    }
}
