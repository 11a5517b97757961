/*
 * Relays measurement events to a connector listener. AnalyticsForwardRegistration registers the
 * forwarder, and for each event it accepts it builds a bundle and hands it to that registration's
 * subscriber with id 3.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {

    public final AnalyticsForwardRegistration registration;

    public AnalyticsEventForwarder(AnalyticsForwardRegistration registration) {
        this.registration = registration;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        AnalyticsForwardRegistration registration = this.registration;
        // Events with no origin, with origin "crash", or whose name is in ReservedEvents.names are
        // dropped and never reach the subscriber.
        if (origin == null || origin.equals("crash") || ReservedEvents.names.contains(name)) {
            return;
        }
        Bundle eventBundle = new Bundle();
        eventBundle.putString("name", name);
        eventBundle.putLong("timestampInMillis", timestamp);
        eventBundle.putBundle("params", params);
        registration.subscriber.onAnalyticsEvent(3, eventBundle);
    }
}
