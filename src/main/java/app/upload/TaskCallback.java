/*
 * One class serves four unrelated callback roles, chosen by the constructor; owner and argument
 * hold the two values, and each role casts them back. With a store and a context, loadEvents reads
 * a limited batch of event rows and attaches their metadata. With an uploader and a context, load
 * fetches a batch from the uploader's store, and with two deferred handlers, accept passes a
 * provider to both in turn. With an activity and a review manager, onComplete launches the review
 * dialog after a successful review request; a method called on an instance built for another role
 * fails at its cast.
 */
package app.upload;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventRowReader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreCallback;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.StoredEventRecord;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewFlowManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewResultReceiver;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.selnedor.nitian.screenrecorder.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

import app.recorder.ui.MainCallbacks;

public final class TaskCallback implements SynchronizationGuard.CriticalSection,
        SQLiteEventStore.Transform,
        Deferred.DeferredHandler, OnCompleteListener {
    /**
     * These fields have no fixed type; each method casts them, so only the method that matches the
     * constructor used can run.
     */
    public final Object owner;
    public final Object argument;

    @Override
    public Object loadEvents(Object input) {
        SQLiteEventStore store = (SQLiteEventStore) owner;
        TransportContext context = (TransportContext) argument;
        SQLiteDatabase database = (SQLiteDatabase) input;
        
        
        ArrayList<PersistedEvent> events = new ArrayList<>();
        // A context with no stored id yields no rows, and events stays empty.
        Long contextId = store.findContextId(database, context);
        
        if (contextId != null) {
            // Only this context's rows are read, up to the limit from store.clock.maxBatchSize(),
            // and EventRowReader adds them to events.
            SQLiteEventStore.runQuery(
                    database.query("events",
                            new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"},
                            "context_id = ?",
                            new String[]{contextId.toString()},
                            null, null, null,
                            String.valueOf(store.clock.maxBatchSize())),
                    new EventRowReader(store, events, context));
        }
        
        HashMap<Long, Set<SQLiteEventStore.MetadataEntry>> metadataMap = new HashMap<>();
        // Builds the id list for the metadata query; for example, ids 4, 7 and 9 give event_id IN
        // (4,7,9), with no comma after the last id.
        StringBuilder queryBuilder = new StringBuilder("event_id IN (");
        
        for (int i = 0; i < events.size(); i++) {
            queryBuilder.append(events.get(i).getId());
            if (i < events.size() - 1) {
                queryBuilder.append(',');
            }
        }
        queryBuilder.append(')');
        
        // metadataMap is handed to the row reader, and the loop below looks up each event id in
        // it.
        SQLiteEventStore.runQuery(
                database.query("event_metadata", new String[]{"event_id", "name", "value"}, 
                        queryBuilder.toString(), null, null, null, null),
                new EventStoreCallback(metadataMap));
        
        // Rebuild every event that has metadata rows so the metadata is attached to it.
        ListIterator<PersistedEvent> iterator = events.listIterator();
        while (iterator.hasNext()) {
            PersistedEvent current = iterator.next();
            if (!metadataMap.containsKey(current.getId())) {
                continue;
            }
            EventInternal.Builder eventBuilder = current.getEvent().toBuilder();
            
            for (SQLiteEventStore.MetadataEntry metadata : (Set<SQLiteEventStore.MetadataEntry>) metadataMap.get(current.getId())) {
                eventBuilder.addMetadata(metadata.name, metadata.value);
            }
            
            long eventId = current.getId();
            TransportContext ctx = current.getTransportContext();
            EventInternal event = eventBuilder.build();
            // iterator.set replaces the entry in place with the same id and context, so the order
            // from the query is kept.
            iterator.set(new StoredEventRecord(eventId, ctx, event));
        }
        return events;
    }

    @Override
    public void accept(Provider provider) {
        Deferred.DeferredHandler first = (Deferred.DeferredHandler) owner;
        Deferred.DeferredHandler second = (Deferred.DeferredHandler) argument;
        
        // first always receives the provider before second.
        first.accept(provider);
        second.accept(provider);
    }

    @Override
    public Object load() {
        EventUploader uploader = (EventUploader) owner;
        TransportContext context = (TransportContext) argument;
        // The uploader's store does the loading; it runs inside the guard because
        // EventUploader.upload passes this callback to transactionRunner.run.
        return uploader.store.loadBatch(context);
    }
    public TaskCallback(MainActivity app, ReviewFlowManager manager) {
        this.owner = app;
        this.argument = manager;
    }
    @Override
    public void onComplete(Task task) {
        MainActivity app = (MainActivity) owner;
        ReviewFlowManager manager = (ReviewFlowManager) argument;
        Objects.requireNonNull(app);

        // A failed request does nothing: no dialog is shown and no follow-up listener is added.
        if (task.isSuccessful()) {
            ReviewInfo info = (ReviewInfo) task.getResult();
            Objects.requireNonNull(manager);
            // The confirmation intent and the no-op flag are read back from the info's parcel.
            Parcel parcel = Parcel.obtain();
            info.writeToParcel(parcel, 0);
            // The reads expect a PendingIntent followed by an int, and rewinding to position 0
            // after writing makes reading start at the first field.
            parcel.setDataPosition(0);
            PendingIntent confirmation = parcel.readParcelable(PendingIntent.class.getClassLoader());
            boolean noOp = parcel.readInt() != 0;
            // The parcel is recycled only after both values have been copied out.
            parcel.recycle();
            
            Task<Void> resultTask;
            // When noOp is true, no dialog is started and an already completed task is used
            // instead.
            if (noOp) {
                resultTask = Tasks.forResult(null);
            } else {
                Intent intent = new Intent(app, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", confirmation);
                // window_flags carries the decor view's current system UI visibility bits.
                intent.putExtra("window_flags", app.getWindow().getDecorView().getWindowSystemUiVisibility());
                
                TaskCompletionSource source = new TaskCompletionSource<>();
                // The dialog's result comes back through manager.handler and completes
                // source's task.
                ReviewResultReceiver receiver = new ReviewResultReceiver(manager.handler, source);
                intent.putExtra("result_receiver", receiver);
                
                app.startActivity(intent);
                // resultTask stays pending until the receiver completes source.
                resultTask = source.getTask();
            }

            // Both paths end with MainCallbacks(app, 2) as the listener, so it runs whether or not
            // a dialog was shown.
            resultTask.addOnCompleteListener(new MainCallbacks(app, 2));
        }
    }
    public TaskCallback(SQLiteEventStore store, TransportContext context) {
        this.owner = store;
        this.argument = context;
    }

    public TaskCallback(EventUploader uploader, TransportContext context) {
        this.owner = uploader;
        this.argument = context;
    }
    public TaskCallback(Deferred.DeferredHandler f, Deferred.DeferredHandler g){
        this.owner = f;
        this.argument = g;
    }
}
