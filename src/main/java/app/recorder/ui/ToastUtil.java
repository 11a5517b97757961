/*
 * Shows an exception's localized message as a toast with the caller's duration, such as
 * Toast.LENGTH_SHORT.
 */
package app.recorder.ui;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

public final class ToastUtil {
    public static void showError(IOException exception, Context context, int duration) {
        Toast.makeText(context, exception.getLocalizedMessage(), duration).show();
    }
}
