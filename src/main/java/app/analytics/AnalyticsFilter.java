/*
 * Holds the connector listener and the set of event names that AnalyticsFilterListener may pass
 * on; the constructor registers that listener with the measurement SDK.
 */
package app.analytics;

import java.util.HashSet;
import java.util.Set;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

public final class AnalyticsFilter {

    public AnalyticsFilter(AppMeasurementSdk analytics, AnalyticsConnector.AnalyticsConnectorListener analyticsForwarder) {
        this.forwarder = analyticsForwarder;
        analytics.addEventListener(new AnalyticsFilterListener(this));
        // Starts empty, so no event is forwarded until names are added.
        this.allowedEvents = new HashSet<>();
    }

    public final AnalyticsConnector.AnalyticsConnectorListener forwarder;
    public final Set<String> allowedEvents;
}
