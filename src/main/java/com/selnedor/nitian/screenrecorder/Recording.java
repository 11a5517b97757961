package com.selnedor.nitian.screenrecorder;

import android.graphics.Bitmap;

/**
 * One row of new_table as the main list shows it: the video path (phy), the internal-audio path
 * (level: a .pcm or .m4a path, or "none"), date and time, and the duration, size and thumbnail that
 * loaders.MetadataLoader fills in.
 */
public class Recording {
    public String duration;
    public String date;
    public String time;
    public String path;
    public Bitmap thumbnail;
    public String size;
    public String audioPath = "none";

    public Recording(String duration, String date, String time, String path, Bitmap thumbnail, String size) {
        this.duration = duration;
        this.date = date;
        this.time = time;
        this.path = path;
        this.thumbnail = thumbnail;
        this.size = size;
    }
}
