// Stands in for Firebase's AnalyticsConnector and its listener, which is given events and
// messages under an id.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    interface AnalyticsConnectorListener {
        void onAnalyticsEvent(int id, Bundle extras);
    }
}
