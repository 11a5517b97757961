/*
 * Formats the current moment with the caller's pattern, reading the clock at each call.
 */
package app.recorder.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatUtil {
    public static String formatNow(SimpleDateFormat dateFormat) {
        Date now = new Date();
        return dateFormat.format(now);
    }
}
