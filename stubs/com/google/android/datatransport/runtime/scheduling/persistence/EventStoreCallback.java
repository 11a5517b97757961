// Stands in for two pieces of the transport runtime: the work initialiser's step that schedules
// every context with stored events, and the reader of event_metadata rows.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.upload.Dependencies;

public final class EventStoreCallback implements SynchronizationGuard.CriticalSection, SQLiteEventStore.Transform {
    public final Object target;

    public EventStoreCallback(Dependencies deps) {
        this.target = deps;
    }

    public EventStoreCallback(Map<Long, Set<SQLiteEventStore.MetadataEntry>> metadataMap) {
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
        Map<Long, Set<SQLiteEventStore.MetadataEntry>> metadataMap = (Map<Long, Set<SQLiteEventStore.MetadataEntry>>) target;
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            Set<SQLiteEventStore.MetadataEntry> entries = metadataMap.get(cursor.getLong(0));
            if (entries == null) {
                entries = new HashSet<>();
                metadataMap.put(cursor.getLong(0), entries);
            }
            entries.add(new SQLiteEventStore.MetadataEntry(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
