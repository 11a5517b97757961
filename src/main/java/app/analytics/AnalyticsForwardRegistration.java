/*
 * Pairs a connector listener with a new AnalyticsEventForwarder registered on the measurement SDK,
 * so each event that forwarder accepts reaches the listener.
 */
package app.analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

public final class AnalyticsForwardRegistration {

    public final AnalyticsConnector.AnalyticsConnectorListener subscriber;

    public AnalyticsForwardRegistration(AppMeasurementSdk analytics, AnalyticsConnector.AnalyticsConnectorListener analyticsSubscriber) {
        this.subscriber = analyticsSubscriber;
        analytics.addEventListener(new AnalyticsEventForwarder(this));
    }
}
