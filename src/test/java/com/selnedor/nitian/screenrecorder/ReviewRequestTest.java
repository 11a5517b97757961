/*
 * Seeds six recording rows into the recordings table, starts MainActivity and drains the main
 * looper. It then expects a PlayCore log warning that the Play Store app is missing or unofficial,
 * and no "review" key in the "settings" preferences.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.recorder.ui.NitIanDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ReviewRequestTest {
    @Test
    public void sixRecordingsWithoutAPlayStoreRunTheFailurePathAndStoreNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before the movies path is read below, so that path comes from whatever storage this
        // helper sets for the test.
        GetCoinsTest.useThisTestsStorage(context);
        String movies = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
        SQLiteDatabase db = NitIanDatabaseHelper.getInstance(context).getWritableDatabase();
        for (int i = 0; i < 6; i++) {
            ContentValues row = new ContentValues();
            row.put("phy", movies + "/video" + i + ".mp4");
            row.put("date", "01/01/2024");
            // Times run from 00:00:00 to 00:00:05; the single appended digit keeps this format
            // only while i stays below 10.
            row.put("time", "00:00:0" + i);
            db.insert("new_table", null, row);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        boolean warned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            // The or-assignment keeps warned true once any PlayCore line carries the message,
            // whatever other lines the tag logged.
            warned |= item.msg.contains("Play Store app is either not installed or not the official version");
        }
        assertTrue(warned);
        assertFalse(context.getSharedPreferences("settings", Context.MODE_PRIVATE).contains("review"));
    }
}
