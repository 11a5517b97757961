// Stands in for the measurement SDK's event interface: listeners added to it receive each event
// logged, with its origin, name, params and time.
package measurement;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MeasurementApi {
    public interface EventListener {
        void onEvent(String origin, String name, Bundle params, long timestamp);
    }

    public final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void logEvent(String origin, String name, Bundle params) {
        long timestamp = System.currentTimeMillis();
        for (EventListener listener : listeners) {
            listener.onEvent(origin, name, params, timestamp);
        }
    }
}
