// Stand-in for the review library's internal tagged logger (no public name).
package com.google.android.play.core.review;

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
