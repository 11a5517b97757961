package app.analytics;

import connector.AnalyticsConnector;
import measurement.MeasurementApi;

/**
 * Construction registers a new listener, so two registrations deliver each event twice.
 */
public final class AnalyticsForwardRegistration {

    public final AnalyticsConnector.Listener subscriber;

    public AnalyticsForwardRegistration(MeasurementApi analytics, AnalyticsConnector.Listener analyticsSubscriber) {
        this.subscriber = analyticsSubscriber;
        analytics.addEventListener(new AnalyticsEventForwarder(this));
    }
}
