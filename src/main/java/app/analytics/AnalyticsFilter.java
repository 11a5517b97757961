package app.analytics;

import java.util.HashSet;
import java.util.Set;

import connector.AnalyticsConnector;
import measurement.MeasurementApi;

public final class AnalyticsFilter {

    /**
     * Registers this filter for every measurement event. Each instance adds its own listener.
     */
    public AnalyticsFilter(MeasurementApi analytics, AnalyticsConnector.Listener analyticsForwarder) {
        this.forwarder = analyticsForwarder;
        analytics.addEventListener(new AnalyticsFilterListener(this));
        this.allowedEvents = new HashSet<>();
    }

    public final AnalyticsConnector.Listener forwarder;
    public final Set<String> allowedEvents;
}
