// Stands in for the transport runtime's reader that turns event rows into stored events.
package cursor;

import android.database.Cursor;

import java.util.List;

import persistence.SqliteEventStore;
import persistence.StoredEvent;
import persistence.StoredEventRecord;
import runtime.TransportContext;
import runtime.TransportEvent;
import transport.PayloadEncoding;

public final class EventRowReader implements SqliteEventStore.Transform {
    public final SqliteEventStore store;
    public final List<StoredEvent> events;
    public final TransportContext context;

    public EventRowReader(SqliteEventStore store, List<StoredEvent> events, TransportContext context) {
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
            TransportEvent event = new TransportEvent(cursor.getString(1),
                    encoding == null ? SqliteEventStore.DEFAULT_ENCODING : new PayloadEncoding(encoding),
                    cursor.getBlob(5), cursor.getLong(2), cursor.getLong(3),
                    cursor.isNull(6) ? null : cursor.getInt(6));
            events.add(new StoredEventRecord(cursor.getLong(0), context, event));
        }
        return null;
    }
}
