/*
 * Tests the main screen's recordings list against one stored row: a 2048-byte video and an empty
 * pcm file in the app's Movies folder. row() builds MainActivity, waits for loading and returns
 * the first row's holder. The tests then tap its controls and check the metadata and mix offer,
 * share and save priced at one coin from a "GOLD" long in the settings preferences, deletion of
 * the row and both files, playback in VideoViewer, and the status bar tint. setUp resets the
 * recording flag, the database helper and the folders first.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.recorder.ui.NitIanDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {
    Application app;
    File video;
    File pcm;
    /**
     * Set by row(), so tests read started intents and dialogs from the activity that owns the
     * returned holder.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RecordingService.isRecording = false;
        NitIanDatabaseHelper.instance = null;
        TestFolders.reset();
        // Where a device keeps getExternalFilesDir(MOVIES), under the FileProvider's root.
        File movies = new File(app.getExternalFilesDirs(null)[0], Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        video = new File(movies, "ScreenRecording_1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        pcm = new File(movies, "InternalAudio_1.pcm");
        pcm.createNewFile();
        NitIanDatabaseHelper.getInstance(app).insertRecord(video.getPath(), "01/02/2024", pcm.getPath(), "10:00:00 am");
    }

    void setGold(long gold) {
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putLong("GOLD", gold).commit();
    }

    /**
     * Same wait and fixed list height as the mix test, then returns the holder at position 0; it
     * is null if the list was not laid out.
     */
    RecordingsAdapter.ViewHolder row() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50 && !main.loading; i++) {
            idle(100);
        }
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The test window leaves the weighted list area no height: give the list a fixed one.
        main.swipeRefresh.getLayoutParams().height = 1500;
        main.swipeRefresh.requestLayout();
        idle(100);
        return (RecordingsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    long gold() {
        // A default of -9 tells a missing key apart from a balance of zero.
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE).getLong("GOLD", -9);
    }

    @Test
    public void rowShowsItsMetadataAndThePcmMixOffer() {
        RecordingsAdapter.ViewHolder holder = row();
        // 2048 bytes show as "2 kb".
        assertEquals("2 kb", holder.sizeText.getText().toString());
        assertEquals("00:00:00", holder.durationText.getText().toString());
        assertEquals("01/02/2024", holder.dateText.getText().toString());
        assertEquals(View.VISIBLE, holder.internalAudioText.getVisibility());
        holder.internalAudioText.performClick();
        Intent mix = shadowOf(main).getNextStartedActivity();
        assertEquals(InternalAudioFeature.class.getName(), mix.getComponent().getClassName());
        // The mix intent carries the row's pcm and video paths as the extras "inputpcm" and
        // "inputvid".
        assertEquals(pcm.getPath(), mix.getStringExtra("inputpcm"));
        assertEquals(video.getPath(), mix.getStringExtra("inputvid"));
    }

    @Test
    public void shareSpendsOneCoinAndRefusesAtZero() {
        // With one coin, the first share opens a chooser and leaves 0; the second is refused with
        // a dialog whose positive button opens the coin screen, and the balance stays 0.
        setGold(1);
        RecordingsAdapter.ViewHolder holder = row();
        holder.shareButton.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(0, gold());
        holder.shareButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(getCoins.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, gold());
    }

    @Test
    public void saveCopiesToMoviesForOneCoinAndRefusesAtZero() throws Exception {
        setGold(1);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).mkdirs();
        RecordingsAdapter.ViewHolder holder = row();
        holder.saveButton.performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ProScreenRecorder");
        // The copy finishes off the main thread, so the test polls up to 50 times with a real
        // sleep and looper time until the coin is spent.
        for (int i = 0; i < 50 && gold() != 0; i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertEquals(0, gold());
        // The copy in the app's folder in public Movies has the source's 2048 bytes.
        assertEquals(2048, saved.listFiles()[0].length());
        assertEquals(View.VISIBLE, holder.saveButton.getVisibility());
        holder.saveButton.performClick();
        // At zero coins the save is refused with a dialog, and no second copy is made.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, saved.listFiles().length);
    }

    @Test
    public void saveThatFailsTakesNoCoinAndSaysNotSaved() throws Exception {
        setGold(1);
        // A file takes the name of the app's folder in Movies, so the copy can't be made there.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ProScreenRecorder").createNewFile();
        RecordingsAdapter.ViewHolder holder = row();
        holder.saveButton.performClick();
        // Polls until the save button is visible again, then idles so the snackbar is shown; the
        // coin must not be spent.
        for (int i = 0; i < 50 && holder.saveButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(100);
        }
        idle(1000);
        assertEquals(1, gold());
        assertEquals(View.VISIBLE, holder.saveButton.getVisibility());
        assertEquals("Not Saved", ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void deleteRemovesRowAndFiles() {
        RecordingsAdapter.ViewHolder holder = row();
        holder.deleteButton.performClick();
        // Delete removes both files, the in-memory list entry and the database row.
        assertFalse(video.exists());
        assertFalse(pcm.exists());
        assertEquals(0, main.records.size());
        assertEquals(0, NitIanDatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT * FROM new_table", null).getCount());
    }

    @Test
    public void thumbnailOpensTheVideoInVideoViewer() {
        RecordingsAdapter.ViewHolder holder = row();
        holder.thumbnail.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        VideoViewer viewer = Robolectric.buildActivity(VideoViewer.class, open).setup().get();
        // The viewer plays the "uri" extra; its error listener returns true, so the error counts
        // as handled.
        assertEquals(open.getStringExtra("uri"), shadowOf(viewer.videoView).getVideoURIString());
        assertTrue(shadowOf(viewer.videoView).getOnErrorListener().onError(null, 1, 0));
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void opaqueStoredColourTintsTheStatusBar() {
        // An opaque colour under the key color_id_v2 in the "COlOR" preferences, applied to the
        // status bar when MainActivity is set up.
        app.getSharedPreferences("COlOR", Context.MODE_PRIVATE).edit().putInt("color_id_v2", 0xFF123456).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0xFF123456, main.getWindow().getStatusBarColor());
    }
}
