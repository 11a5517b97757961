package com.selnedor.nitian.screenrecorder;

import android.view.View;

/**
 * One closed caption or scheduled animation effect: its message (the caption text, or the
 * effect's table name), uid, time in seconds, and whether it is shown by time (true) or by its
 * button (false). styleIndex is the caption style chosen in the dialog (-1 for none), and view is
 * the styled view the recording overlay shows, if any.
 */
public class CaptionEntry {
    public String message;
    public String uid;
    public String time;
    public boolean type;
    public int styleIndex = -1;
    public View view;

    public CaptionEntry(String message, String uid, String time, boolean type) {
        this.message = message;
        this.uid = uid;
        this.time = time;
        this.type = type;
    }
}
