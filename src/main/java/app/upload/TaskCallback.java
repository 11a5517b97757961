package app.upload;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.selnedor.nitian.screenrecorder.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

import callbacks.ShakeActionHolder;
import components.OptionalValueProvider;
import cursor.EventRowReader;
import inject.DeferredValue;
import inject.ValueProvider;
import persistence.SqliteEventStore;
import persistence.StoredEvent;
import persistence.StoredEventRecord;
import review.ReviewFlowManager;
import review.ReviewResultReceiver;
import runtime.TransportContext;
import runtime.TransportEvent;
import tasks.CompletionListener;
import tasks.ResultTask;
import tasks.TaskSource;
import transaction.TransactionRunner;
import transport.PayloadEncoding;
import app.recorder.ui.MainCallbacks;

/**
 * One class serves four roles. The constructor used fixes the types that owner and argument are
 * cast to, so only the method matching that constructor may be called.
 */
public final class TaskCallback implements TransactionRunner.Work,
        SqliteEventStore.Transform,
        DeferredValue.Handler, CompletionListener {
    public final Object owner;
    public final Object argument;

    @Override
    public Object loadEvents(Object input) {
        SqliteEventStore store = (SqliteEventStore) owner;
        TransportContext context = (TransportContext) argument;
        SQLiteDatabase database = (SQLiteDatabase) input;
        
        PayloadEncoding encoding = SqliteEventStore.DEFAULT_ENCODING;
        
        ArrayList<StoredEvent> events = new ArrayList<>();
        // With no stored context id no events are queried, and an empty list is carried on.
        Long contextId = store.findContextId(database, context);
        
        if (contextId != null) {
            // Reads at most store.clock.maxBatchSize() event rows for this context.
            SqliteEventStore.runQuery(
                    database.query("events",
                            new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"},
                            "context_id = ?",
                            new String[]{contextId.toString()},
                            null, null, null,
                            String.valueOf(store.clock.maxBatchSize())),
                    new EventRowReader(store, events, context));
        }
        
        HashMap<Long, Set<SqliteEventStore.MetadataEntry>> metadataMap = new HashMap<>();
        // Event ids are longs appended as they are. For example, ids 3, 7 and 9 give "event_id IN
        // (3,7,9)".
        StringBuilder queryBuilder = new StringBuilder("event_id IN (");
        
        for (int i = 0; i < events.size(); i++) {
            queryBuilder.append(events.get(i).getId());
            if (i < events.size() - 1) {
                queryBuilder.append(',');
            }
        }
        queryBuilder.append(')');
        
        // The reader fills metadataMap with each row's name and value, keyed by event id.
        SqliteEventStore.runQuery(
                database.query("event_metadata", new String[]{"event_id", "name", "value"}, 
                        queryBuilder.toString(), null, null, null, null),
                new ShakeActionHolder(metadataMap));
        
        // Rebuild every event that has metadata rows so the metadata is attached to it.
        ListIterator<StoredEvent> iterator = events.listIterator();
        while (iterator.hasNext()) {
            StoredEvent current = iterator.next();
            if (!metadataMap.containsKey(current.getId())) {
                continue;
            }
            TransportEvent.Builder eventBuilder = current.getEvent().toBuilder();
            
            for (SqliteEventStore.MetadataEntry metadata : (Set<SqliteEventStore.MetadataEntry>) metadataMap.get(current.getId())) {
                eventBuilder.addMetadata(metadata.name, metadata.value);
            }
            
            long eventId = current.getId();
            TransportContext ctx = current.getTransportContext();
            TransportEvent event = eventBuilder.build();
            // set replaces the element in place, so list order and size stay the same, and id and
            // context are carried over.
            iterator.set(new StoredEventRecord(eventId, ctx, event));
        }
        return events;
    }

    @Override
    public void accept(ValueProvider provider) {
        DeferredValue.Handler first = (DeferredValue.Handler) owner;
        DeferredValue.Handler second = (DeferredValue.Handler) argument;
        
        DeferredValue.Handler<Object> noop = OptionalValueProvider.NOOP_HANDLER;
        // first always receives the provider before second.
        first.accept(provider);
        second.accept(provider);
    }

    @Override
    public Object load() {
        EventUploader uploader = (EventUploader) owner;
        TransportContext context = (TransportContext) argument;
        return uploader.store.loadBatch(context);
    }
    public TaskCallback(MainActivity app, ReviewFlowManager manager) {
        this.owner = app;
        this.argument = manager;
    }
    @Override
    public void launchReview(ResultTask task) {
        MainActivity app = (MainActivity) owner;
        ReviewFlowManager manager = (ReviewFlowManager) argument;
        Objects.requireNonNull(app);

        if (task.isSuccessful()) {
            ReviewInfo info = (ReviewInfo) task.getResult();
            Objects.requireNonNull(manager);
            // The confirmation intent and the no-op flag are read back from the info's parcel.
            Parcel parcel = Parcel.obtain();
            info.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            PendingIntent confirmation = parcel.readParcelable(PendingIntent.class.getClassLoader());
            boolean noOp = parcel.readInt() != 0;
            parcel.recycle();
            
            ResultTask<Void> resultTask;
            // When noOp is true, no dialog is started and an already completed task is used
            // instead.
            if (noOp) {
                resultTask = new ResultTask<>();
                resultTask.setResult(null);
            } else {
                Intent intent = new Intent(app, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", confirmation);
                // Passes the activity's current system UI visibility so the dialog window can
                // match it.
                intent.putExtra("window_flags", app.getWindow().getDecorView().getWindowSystemUiVisibility());
                
                TaskSource source = new TaskSource<>();
                // The dialog's result comes back through manager.handler and completes
                // source.task.
                ReviewResultReceiver receiver = new ReviewResultReceiver(manager.handler, source);
                intent.putExtra("result_receiver", receiver);
                
                app.startActivity(intent);
                resultTask = source.task;
            }

            resultTask.addListener(new MainCallbacks(app, 2));
        }
    }
    public TaskCallback(SqliteEventStore store, TransportContext context) {
        this.owner = store;
        this.argument = context;
    }

    public TaskCallback(EventUploader uploader, TransportContext context) {
        this.owner = uploader;
        this.argument = context;
    }
    public TaskCallback(DeferredValue.Handler f, DeferredValue.Handler g){
        this.owner = f;
        this.argument = g;
    }
}
