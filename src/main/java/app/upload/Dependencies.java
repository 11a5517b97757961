package app.upload;

import java.util.concurrent.Executor;

import persistence.EventStore;
import transaction.TransactionRunner;

/**
 * Collaborators for the kind 0 BackgroundTask job, which runs its work through transactionRunner.
 */
public class Dependencies {
    public final Executor executor;
    public final EventStore store;
    public final UploadListener listener;
    public final TransactionRunner transactionRunner;

    public Dependencies(Executor executor, EventStore eventStore, UploadListener uploadListener, TransactionRunner transactionRunner) {
        this.executor = executor;
        this.store = eventStore;
        this.listener = uploadListener;
        this.transactionRunner = transactionRunner;
    }
}
