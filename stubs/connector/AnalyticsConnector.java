// Stands in for Firebase's AnalyticsConnector and its listener, which is given events and
// messages under an id.
package connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    interface Listener {
        void onAnalyticsEvent(int id, Bundle extras);
    }
}
