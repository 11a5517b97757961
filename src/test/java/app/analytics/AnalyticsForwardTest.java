/*
 * Checks two ways of wiring a connector listener to an AppMeasurementSdk:
 * AnalyticsForwardRegistration and AnalyticsFilter. The shared subscriber records each forwarded
 * id and extras bundle, so the assertions read what reached it, in order.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsForwardTest {
    private final AppMeasurementSdk api = new AppMeasurementSdk();
    private final List<Bundle> received = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private final AnalyticsConnector.AnalyticsConnectorListener subscriber = (id, extras) -> {
        ids.add(id);
        received.add(extras);
    };

    @Test
    public void registrationForwardsAllButDroppedEvents() {
        new AnalyticsForwardRegistration(api, subscriber);
        Bundle params = new Bundle();
        // Of these four events only the first is forwarded. The null-origin, crash-origin and _in
        // events are dropped, and the forwarded one arrives with id 3, its name and the same
        // params bundle.
        api.logEvent("app", "level_up", params);
        api.logEvent(null, "level_up", params);
        api.logEvent("crash", "level_up", params);
        api.logEvent("app", "_in", params);

        assertEquals(List.of(3), ids);
        assertEquals("level_up", received.get(0).getString("name"));
        assertSame(params, received.get(0).getBundle("params"));
    }

    @Test
    public void filterForwardsOnlyAllowedNamesMapped() {
        AnalyticsFilter filter = new AnalyticsFilter(api, subscriber);
        // Logged before any name is allowed, so it is not forwarded. After the two adds, ad_click
        // arrives renamed _ac, level_up arrives unchanged and other is dropped, each with id 2.
        api.logEvent("app", "ad_click", new Bundle());
        filter.allowedEvents.add("ad_click");
        filter.allowedEvents.add("level_up");
        api.logEvent("app", "ad_click", new Bundle());
        api.logEvent("app", "level_up", new Bundle());
        api.logEvent("app", "other", new Bundle());

        assertEquals(List.of(2, 2), ids);
        assertEquals("_ac", received.get(0).getString("events"));
        assertEquals("level_up", received.get(1).getString("events"));
    }
}
