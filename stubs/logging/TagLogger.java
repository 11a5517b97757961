// Stand-in for Play Core's tagged logger (Play Core 1.x is not served).
package logging;

import android.util.Log;

import java.util.Locale;

public class TagLogger {
    private final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        Log.i("PlayCore", tag + " : " + String.format(Locale.US, format, args));
    }

    public void warn(String format, Object... args) {
        Log.w("PlayCore", tag + " : " + String.format(Locale.US, format, args));
    }
}
