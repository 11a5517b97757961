// Stands in for the transport runtime's Logging helper.
package com.google.android.datatransport.runtime.logging;

import android.util.Log;

public final class Logging {
    public static void logFormat(String tag, String format, Object arg) {
        Log.d("TRuntime." + tag, String.format(format, arg));
    }
}
