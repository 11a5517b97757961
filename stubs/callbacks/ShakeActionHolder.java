// Stands in for two pieces of the transport runtime: the work initialiser's step that schedules
// every context with stored events, and the reader of event_metadata rows.
package callbacks;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.upload.Dependencies;
import persistence.SqliteEventStore;
import runtime.TransportContext;
import transaction.TransactionRunner;

public final class ShakeActionHolder implements TransactionRunner.Work, SqliteEventStore.Transform {
    public final Object target;

    public ShakeActionHolder(Dependencies deps) {
        this.target = deps;
    }

    public ShakeActionHolder(Map<Long, Set<SqliteEventStore.MetadataEntry>> metadataMap) {
        this.target = metadataMap;
    }

    @Override
    public Object load() {
        Dependencies deps = (Dependencies) target;
        for (TransportContext context : deps.store.loadActiveContexts()) {
            deps.listener.onFailure(context, 1);
        }
        return null;
    }

    /** Reads rows of event_id, name, value into the map, keyed by event id. */
    @Override
    public Object loadEvents(Object input) {
        Map<Long, Set<SqliteEventStore.MetadataEntry>> metadataMap = (Map<Long, Set<SqliteEventStore.MetadataEntry>>) target;
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            Set<SqliteEventStore.MetadataEntry> entries = metadataMap.get(cursor.getLong(0));
            if (entries == null) {
                entries = new HashSet<>();
                metadataMap.put(cursor.getLong(0), entries);
            }
            entries.add(new SqliteEventStore.MetadataEntry(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
