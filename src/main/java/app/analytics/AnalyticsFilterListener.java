/*
 * Forwards only events whose name is in the owning AnalyticsFilter's allowedEvents, sending the
 * name to the filter's forwarder with id 2 and renaming it through EventNameMapper when the mapper
 * returns a value.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.EventNameMapper;

public final class AnalyticsFilterListener implements AppMeasurementSdk.OnEventListener {
    public final AnalyticsFilter filter;

    public AnalyticsFilterListener(AnalyticsFilter analyticsFilter) {
        this.filter = analyticsFilter;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        AnalyticsFilter analyticsFilter = this.filter;
        if (analyticsFilter.allowedEvents.contains(name)) {
            Bundle eventBundle = new Bundle();
            String mapped = EventNameMapper.map(name);
            // A null from the mapper keeps the name as received.
            if (mapped != null) {
                name = mapped;
            }

            // Only the name is sent, under the key "events"; params and timestamp are not passed
            // on.
            eventBundle.putString("events", name);
            analyticsFilter.forwarder.onAnalyticsEvent(2, eventBundle);
        }
    }
}
