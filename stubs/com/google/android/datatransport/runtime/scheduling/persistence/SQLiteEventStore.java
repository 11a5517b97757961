// Stands in for the transport runtime's SQLiteEventStore: events, their metadata and their
// contexts in a SQLite database, each call in one transaction.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Map;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.upload.TaskCallback;

public final class SQLiteEventStore extends SQLiteOpenHelper implements EventStore, SynchronizationGuard {
    public static final Encoding DEFAULT_ENCODING = new Encoding("proto");
    public final EventStoreConfig clock;

    public SQLiteEventStore(Context context, String name, EventStoreConfig config) {
        super(context, name, null, 1);
        this.clock = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, extras TEXT, next_request_ms INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload_encoding TEXT, payload BLOB NOT NULL, code INTEGER, inline INTEGER NOT NULL DEFAULT 1, num_attempts INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
    }

    /**
     * Schema version is fixed at 1 and onUpgrade is empty, while the runtime's store has several
     * versions and migrates older databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public interface Transform {
        Object loadEvents(Object input);
    }

    public static final class MetadataEntry {
        public final String name;
        public final String value;

        public MetadataEntry(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static Object runQuery(Cursor cursor, Transform transform) {
        try {
            return transform.loadEvents(cursor);
        } finally {
            cursor.close();
        }
    }

    public Object inTransaction(Transform transform) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Object result = transform.loadEvents(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Begins a transaction at once, with none of the runtime guard's retrying and timeout when the
     * database is locked.
     */
    @Override
    public Object run(CriticalSection work) {
        return inTransaction(db -> work.load());
    }

    private static String extrasText(TransportContext context) {
        return context.getExtras() == null ? null : Base64.encodeToString(context.getExtras(), Base64.NO_WRAP);
    }

    public Long findContextId(SQLiteDatabase db, TransportContext context) {
        String extras = extrasText(context);
        Cursor cursor = extras == null
                ? db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? AND extras IS NULL", new String[]{context.getBackendName()}, null, null, null)
                : db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? AND extras = ?", new String[]{context.getBackendName(), extras}, null, null, null);
        return (Long) runQuery(cursor, c -> ((Cursor) c).moveToNext() ? ((Cursor) c).getLong(0) : null);
    }

    /**
     * Every payload goes inline into events and no storage limit is checked, unlike the runtime's
     * store, which drops events when the database is full and splits large payloads into another
     * table.
     */
    @Override
    public long persist(TransportContext context, EventInternal event) {
        return (Long) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            Long contextId = findContextId(db, context);
            if (contextId == null) {
                ContentValues values = new ContentValues();
                values.put("backend_name", context.getBackendName());
                values.put("extras", extrasText(context));
                contextId = db.insert("transport_contexts", null, values);
            }
            ContentValues values = new ContentValues();
            values.put("context_id", contextId);
            values.put("transport_name", event.transportName);
            values.put("timestamp_ms", event.eventMillis);
            values.put("uptime_ms", event.uptimeMillis);
            values.put("payload_encoding", event.encoding.name);
            values.put("payload", event.payload);
            values.put("code", event.code);
            long eventId = db.insert("events", null, values);
            for (Map.Entry<String, String> entry : event.metadata.entrySet()) {
                ContentValues metadata = new ContentValues();
                metadata.put("event_id", eventId);
                metadata.put("name", entry.getKey());
                metadata.put("value", entry.getValue());
                db.insert("event_metadata", null, metadata);
            }
            return eventId;
        });
    }

    @Override
    public Iterable<PersistedEvent> loadBatch(TransportContext context) {
        return (Iterable<PersistedEvent>) inTransaction(new TaskCallback(this, context));
    }

    private static String ids(Iterable<PersistedEvent> events) {
        StringBuilder builder = new StringBuilder("(");
        for (PersistedEvent event : events) {
            builder.append(builder.length() > 1 ? "," : "").append(event.getId());
        }
        return builder.append(')').toString();
    }

    @Override
    public void recordSuccess(Iterable<PersistedEvent> events) {
        if (!events.iterator().hasNext()) {
            return;
        }
        String ids = ids(events);
        inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            db.delete("event_metadata", "event_id IN " + ids, null);
            return db.delete("events", "_id IN " + ids, null);
        });
    }

    /**
     * Only num_attempts rises here; the runtime's store also deletes events whose attempts reach
     * its retry limit.
     */
    @Override
    public void recordFailure(Iterable<PersistedEvent> events) {
        if (!events.iterator().hasNext()) {
            return;
        }
        String ids = ids(events);
        inTransaction(input -> {
            ((SQLiteDatabase) input).execSQL("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id IN " + ids);
            return null;
        });
    }

    /**
     * With no stored row for the context nothing is written here, whereas the runtime's store
     * inserts the context with that time.
     */
    @Override
    public void recordNextCallTime(TransportContext context, long timestampMs) {
        inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            Long contextId = findContextId(db, context);
            if (contextId != null) {
                db.execSQL("UPDATE transport_contexts SET next_request_ms = ? WHERE _id = ?", new Object[]{timestampMs, contextId});
            }
            return null;
        });
    }

    @Override
    public boolean hasPendingEventsFor(TransportContext context) {
        return (Boolean) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            Long contextId = findContextId(db, context);
            return contextId != null && (Boolean) runQuery(db.query("events", new String[]{"_id"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, "1"),
                    c -> ((Cursor) c).moveToNext());
        });
    }

    @Override
    public Iterable<TransportContext> loadActiveContexts() {
        return (Iterable<TransportContext>) inTransaction(input -> runQuery(((SQLiteDatabase) input).rawQuery(
                "SELECT DISTINCT t.backend_name, t.extras FROM transport_contexts t JOIN events e ON e.context_id = t._id", null),
                c -> {
                    Cursor cursor = (Cursor) c;
                    ArrayList<TransportContext> contexts = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String extras = cursor.getString(1);
                        contexts.add(new TransportContext(cursor.getString(0), extras == null ? null : Base64.decode(extras, Base64.NO_WRAP)));
                    }
                    return contexts;
                }));
    }
}
