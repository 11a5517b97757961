package app.upload;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendResponse;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import logging.LogUtil;
import persistence.EventStore;
import persistence.StoredEvent;
import runtime.TransportContext;
import runtime.TransportEvent;
import support.Backend;
import support.BackendRegistry;
import support.SendRequest;
import time.TimeSource;
import transaction.TransactionRunner;

public class EventUploader {
    public final Context context;
    public final BackendRegistry backends;
    public final EventStore store;
    public final UploadListener listener;
    public final Executor executor;
    public final TransactionRunner transactionRunner;
    public final TimeSource clock;

    public EventUploader(
            Context context,
            BackendRegistry backends,
            EventStore store,
            UploadListener listener,
            Executor executor,
            TransactionRunner transactionRunner,
            TimeSource clock) {
        this.context = context;
        this.backends = backends;
        this.store = store;
        this.listener = listener;
        this.executor = executor;
        this.transactionRunner = transactionRunner;
        this.clock = clock;
    }

    /**
     * Loads a batch in one transaction and sends it with no transaction open. It then records the
     * response and retryCount in a second transaction.
     */
    public void upload(TransportContext context, int retryCount) {
        Backend backend = backends.get(context.getBackendName());
        
        Iterable<StoredEvent> events = (Iterable<StoredEvent>)
                transactionRunner.run(new TaskCallback(this, context));
        
        // An empty batch sends nothing and records no result.
        if (!events.iterator().hasNext()) {
            return;
        }
        
        BackendResponse response;
        if (backend == null) {
            LogUtil.logFormat("Uploader", "Unknown backend for %s, deleting event batch for it...", context);
            // There is no backend to send to, but the response made here is still recorded for the
            // batch below.
            response = BackendResponse.fatalError();
        } else {
            ArrayList<TransportEvent> eventList = new ArrayList<>();
            for (StoredEvent event : events) {
                eventList.add(event.getEvent());
            }
            
            byte[] extras = context.getExtras();
            SendRequest request = new SendRequest(eventList, extras);
            response = backend.send(request);
        }
        
        transactionRunner.run(new UploadResultRecorder(this, response, events, context, retryCount));
    }
}
