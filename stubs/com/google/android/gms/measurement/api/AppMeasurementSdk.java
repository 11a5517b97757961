// Stands in for the measurement SDK's event interface: listeners added to it receive each event
// logged, with its origin, name, params and time.
package com.google.android.gms.measurement.api;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AppMeasurementSdk {
    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestamp);
    }

    public final CopyOnWriteArrayList<OnEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(OnEventListener listener) {
        listeners.add(listener);
    }

    public void logEvent(String origin, String name, Bundle params) {
        long timestamp = System.currentTimeMillis();
        for (OnEventListener listener : listeners) {
            listener.onEvent(origin, name, params, timestamp);
        }
    }
}
