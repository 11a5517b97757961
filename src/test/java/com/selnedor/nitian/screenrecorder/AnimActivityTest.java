/*
 * Robolectric tests for the effects screen and for the recording overlay that plays a scheduled
 * effect. Each test starts from reset static singletons and frame index. open() builds the
 * activity and lays out its list so rows get view holders. scheduleThird and effectDialog work as
 * a chain: the first marks two effects downloaded in the "anim_pref" preferences, reopens the
 * screen so it sees them, turns the feature on and saves one entry through the dialog that
 * effectDialog fills in. Saved entries are checked both in the activity's entries list and by
 * counting rows of the anim_table database table.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.ContentValues;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.recorder.ui.AnimDbHelper;
import app.recorder.ui.ImageDataDbHelper;

// the recording overlay decodes the effect's PNG frames
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AnimActivityTest {
    @Before
    public void freshDatabase() throws Exception {
        TestFolders.reset();
        // Static fields keep their values between tests, so the helper singletons are dropped and
        // the frame index is set back to -1. getInstance then builds new helpers for this test,
        // and the overlay starts with no frame in progress.
        AnimDbHelper.instance = null;
        ImageDataDbHelper.instance = null;
        RecordService.animFrameIndex = -1;
    }

    static AnimActivity open() {
        AnimActivity activity = Robolectric.buildActivity(AnimActivity.class).setup().get();
        // Measuring and laying out the list at 1000 by 1000 makes it bind rows, so tests can reach
        // a row's delete button through findViewHolderForAdapterPosition.
        activity.animContainer.measure(1000, 1000);
        activity.animContainer.layout(0, 0, 1000, 1000);
        return activity;
    }

    static int rows(AnimActivity activity) {
        // Counts stored effects by querying anim_table and taking the cursor's row count. The
        // cursor is closed before the count is returned.
        Cursor c = AnimDbHelper.getInstance(activity).getReadableDatabase().rawQuery("SELECT message FROM anim_table", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Marks the second and third effects downloaded and schedules the third at the given second. */
    static AnimActivity scheduleThird(String second) {
        AnimActivity first = open();
        // The flags are keyed as "b" plus a table name and written with commit, which is
        // synchronous, so the second open() below already reads both. The first screen is only
        // used to reach these preferences.
        first.getSharedPreferences("anim_pref", 0).edit()
                .putBoolean("b" + AnimActivity.tableNames[1], true)
                .putBoolean("b" + AnimActivity.tableNames[2], true).commit();
        AnimActivity activity = open();
        ((SwitchCompat) activity.findViewById(R.id.switch_)).setChecked(true);
        // Clicking the positive button saves the entry, and idling the main looper runs any work
        // the save posted before the entries are checked.
        effectDialog(activity, second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the add dialog and fills it in for the third effect at the given second. */
    static AlertDialog effectDialog(AnimActivity activity, String second) {
        activity.addButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.message);
        // Only the two effects marked downloaded are offered, so the spinner holds two items, and
        // index 1 is the third table name, as the save test later asserts.
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        // The item-selected listener is also called directly with position 1, so the dialog takes
        // the choice at once instead of waiting for the spinner to deliver the callback.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        ((EditText) dialog.findViewById(R.id.time)).setText(second);
        ((SwitchCompat) dialog.findViewById(R.id.switch_)).setChecked(true);
        return dialog;
    }

    @Test
    public void switchShowsTheListAndStoresTheFlag() {
        AnimActivity activity = open();
        // Before the switch is turned on, the add button is disabled and the list is hidden.
        assertFalse(activity.addButton.isEnabled());
        assertEquals(View.GONE, activity.animContainer.getVisibility());
        ((SwitchCompat) activity.findViewById(R.id.switch_)).setChecked(true);
        assertTrue(activity.addButton.isEnabled());
        assertEquals(View.VISIBLE, activity.animContainer.getVisibility());
        // Turning the switch on also stores 1 under key_anim in the "settings" preferences.
        assertEquals(1, activity.getSharedPreferences("settings", 0).getInt("key_anim", 0));
    }

    @Test
    public void addWithNothingDownloadedOpensNoDialog() {
        AnimActivity activity = open();
        activity.addButton.performClick();
        // With nothing marked downloaded, clicking add shows no dialog, so Robolectric's latest
        // dialog stays null.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void savedEffectCarriesTheChosenTableAndSurvivesAReload() {
        AnimActivity activity = scheduleThird("4");
        assertEquals(1, activity.entries.size());
        assertEquals(AnimActivity.tableNames[2], activity.entries.get(0).message);
        assertEquals("4", activity.entries.get(0).time);
        // type is true because effectDialog turns the dialog's own switch on.
        assertTrue(activity.entries.get(0).type);

        // A new activity reads the entry back from the database, which shows it was stored and not
        // only kept in memory.
        AnimActivity reloaded = open();
        assertEquals(1, reloaded.entries.size());
        assertEquals(AnimActivity.tableNames[2], reloaded.entries.get(0).message);

        RecyclerView list = reloaded.animContainer;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        assertEquals(0, reloaded.entries.size());
        // Deleting the row removes it from both the in-memory list and the table.
        assertEquals(0, rows(reloaded));
    }

    @Test
    public void deletingOneOfTwoEffectsSavedInOneSecondKeepsTheOther() throws Exception {
        AnimActivity activity = scheduleThird("4");
        AlertDialog five = effectDialog(activity, "5");
        AlertDialog six = effectDialog(activity, "6");
        // Example: if the clock reads x.300 s, the sleep lasts 700 ms, so both clicks, 2 ms apart,
        // land early in the same wall-clock second.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // both saves fall in one second
        five.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(2);
        six.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The two new entries arrived after the last layout, so the list is laid out again to bind
        // view holders for them.
        activity.animContainer.measure(1000, 1000);
        activity.animContainer.layout(0, 0, 1000, 1000);
        // Position 0 holds the entry at 4 and position 1 the one at 5. Deleting position 1 leaves
        // two rows, and a reload shows the entry at 6 as second.
        activity.animContainer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        assertEquals(2, rows(activity));
        assertEquals("6", open().entries.get(1).time);
    }

    @Test
    public void scheduledEffectPlaysAtItsSecondOfARecording() throws Exception {
        AnimActivity activity = scheduleThird("3");
        // the effect's downloaded frames, as SegmentWriter records them
        File dir = activity.getExternalFilesDir("Pictures");
        dir.mkdirs();
        // Three frame files are written, each holding the same encoded image bytes, and are
        // registered in the third effect's image table with srn 0, 1 and 2 and their paths.
        for (int i = 0; i < 3; i++) {
            File frame = new File(dir, "frame" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(frame)) {
                out.write(java.util.Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
            }
            ContentValues values = new ContentValues();
            values.put("file", frame.getPath());
            values.put("srn", String.valueOf(i));
            // The value that createTablesAndQuery returns is closed unused before the row is
            // inserted into the table named after the third effect.
            ImageDataDbHelper.getInstance(activity).createTablesAndQuery(AnimActivity.tableNames[2]).close();
            ImageDataDbHelper.getInstance(activity).getWritableDatabase().insert(AnimActivity.tableNames[2], null, values);
        }
        ShadowSettings.setCanDrawOverlays(true);
        RecordingService.cameraMode = 2;
        RecordService.animMode = 1;
        // elapsedMillis is the recording time the overlay reads. At 2000 ms, one second before the
        // scheduled 3, the effect box stays hidden.
        RecordingService.elapsedMillis = 2000;
        RecordService overlay = Robolectric.buildService(RecordService.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals(View.GONE, overlay.animBox.getVisibility());
        // At 3000 ms the scheduled second is reached, so within 120 ms of main-looper time the box
        // shows and the frame index moves past 0.
        RecordingService.elapsedMillis = 3000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals(View.VISIBLE, overlay.animBox.getVisibility());
        assertTrue(RecordService.animFrameIndex > 0);
        // 300 ms later the box is hidden again, so playback ends without any further input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, overlay.animBox.getVisibility());
        // The service is destroyed by hand because buildService only created it.
        overlay.onDestroy();
    }
}
