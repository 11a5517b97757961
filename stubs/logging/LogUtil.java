// Stands in for the transport runtime's Logging helper.
package logging;

import android.util.Log;

public final class LogUtil {
    public static void logFormat(String tag, String format, Object arg) {
        Log.d("TRuntime." + tag, String.format(format, arg));
    }
}
