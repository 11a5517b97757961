package app.analytics;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Event names kept by measurement for itself, which are never forwarded.
 */
public final class ReservedEvents {
    public static final Set<String> names = new HashSet<>(Arrays.asList(
            "_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac", "campaign_details", "_ug", "_iapx",
            "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout", "_exp_expire"));
}
