// Stands in for the analytics connector's table from public event names to their internal names.
package com.google.firebase.analytics.connector.internal;

import java.util.HashMap;
import java.util.Map;

public final class EventNameMapper {
    private static final String[] PUBLIC = {"ad_activeview", "ad_click", "ad_exposure", "ad_query",
            "ad_reward", "adunit_exposure", "app_background", "app_clear_data", "app_exception",
            "app_remove", "app_upgrade", "app_update", "error", "first_open", "first_visit",
            "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open",
            "notification_receive", "os_update", "session_start", "user_engagement", "ad_impression",
            "screen_view", "ga_extra_parameter"};
    private static final String[] INTERNAL = {"_aa", "_ac", "_xa", "_aq",
            "_ar", "_xu", "_ab", "_cd", "_ae",
            "_ui", "_ug", "_au", "_err", "_f", "_v",
            "_iap", "_nd", "_nf", "_no",
            "_nr", "_ou", "_s", "_e", "_ai",
            "_vs", "_ep"};
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        for (int i = 0; i < PUBLIC.length; i++) {
            NAMES.put(PUBLIC[i], INTERNAL[i]);
        }
    }

    /** The internal name of a public event name, or null when it has none. */
    public static String map(String name) {
        return NAMES.get(name);
    }
}
