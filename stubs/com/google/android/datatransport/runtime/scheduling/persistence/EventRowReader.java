// Stands in for the transport runtime's reader that turns event rows into stored events.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;

import java.util.List;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public final class EventRowReader implements SQLiteEventStore.Transform {
    public final SQLiteEventStore store;
    public final List<PersistedEvent> events;
    public final TransportContext context;

    public EventRowReader(SQLiteEventStore store, List<PersistedEvent> events, TransportContext context) {
        this.store = store;
        this.events = events;
        this.context = context;
    }

    /** Reads rows of _id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code. */
    @Override
    public Object loadEvents(Object input) {
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            String encoding = cursor.getString(4);
            EventInternal event = new EventInternal(cursor.getString(1),
                    encoding == null ? SQLiteEventStore.DEFAULT_ENCODING : new Encoding(encoding),
                    cursor.getBlob(5), cursor.getLong(2), cursor.getLong(3),
                    cursor.isNull(6) ? null : cursor.getInt(6));
            events.add(new StoredEventRecord(cursor.getLong(0), context, event));
        }
        return null;
    }
}
