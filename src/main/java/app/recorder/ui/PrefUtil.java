/*
 * Appends key to the given builder in place and reads the boolean stored under the builder's full
 * text, so "a" plus key "b" reads "ab".
 */
package app.recorder.ui;

import android.content.SharedPreferences;

public final class PrefUtil {
    public static boolean getBooleanForKey(StringBuilder builder, String key, SharedPreferences prefs, boolean defaultValue) {
        builder.append(key);
        return prefs.getBoolean(builder.toString(), defaultValue);
    }
}
