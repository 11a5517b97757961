/*
 * Appends an IOException's localized message to a prefix the caller built and logs the result at
 * debug level under the given tag; the caller's StringBuilder is changed in place.
 */
package app.upload;

import android.util.Log;

import java.io.IOException;

public final class ErrorLogger {
    public static void logError(IOException e, StringBuilder sb, String tag) {
        sb.append(e.getLocalizedMessage());
        Log.d(tag, sb.toString());
    }
}
