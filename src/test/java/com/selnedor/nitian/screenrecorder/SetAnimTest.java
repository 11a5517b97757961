/*
 * Drives the effect catalogue screen through its sign-in, sign-up and password reset dialogs, a
 * download of the first effect's frames, cancelling that download, the frame preview and the
 * schedule button. Frames come from a bucket folder in the cache whose path goes into the
 * firebase.storage.dir property, and storeFrames fills that folder before a download starts.
 * Static state that outlives a test is reset before each test: the database helper, the adapter's
 * download flags, the signed-in user and FileProvider's cached roots. Background work is awaited
 * by idle, and rows are tapped only after tapRow lays the list out.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.recorder.ui.ImageDataDbHelper;
import app.recorder.ui.EffectCatalogAdapter;

// the rows and the preview decode the downloaded PNG frames
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SetAnimTest {
    /**
     * Every row count and preference key below refers to this first table, matching row 0 and
     * animNames[0].
     */
    static final String TABLE = AnimActivity.tableNames[0];

    @Before
    public void reset() throws Exception {
        TestFolders.reset();
        // Dropping the helper's shared instance makes getInstance open one on this test's database
        // instead of a previous test's.
        ImageDataDbHelper.instance = null;
        // These static flags survive between tests in one JVM; the cancel test, for one, leaves
        // cancelled true.
        EffectCatalogAdapter.downloading = false;
        EffectCatalogAdapter.cancelled = false;
        EffectCatalogAdapter.uploadedCount = 0;
        FirebaseAuth.getInstance().signOut();
        bucket = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bucket");
        // Set before any activity is built, so the first download already reads from this test's
        // bucket.
        System.setProperty("firebase.storage.dir", bucket.getPath());
    }

    static File bucket;

    /** Places n placeholder frames of the first effect in the storage stand-in's folder. */
    static void storeFrames(int n) throws IOException {
        // Frames land in bucket/Photos/<first effect name> as 0.png up to (n-1).png, so n = 3
        // gives 0.png, 1.png and 2.png.
        File dir = new File(bucket, "Photos/" + AnimActivity.animNames[0]);
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                // Every frame gets the same decoded bytes, so frames differ only by file name.
                out.write(java.util.Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
            }
        }
    }

    /** Lets the storage stand-in's download thread finish and the main thread run what it posted. */
    static void idle() {
        // Each round sleeps 10 ms of real time so the download thread can progress, which idleFor
        // cannot give it, then advances the main looper by 50 ms; twenty rounds make at least 200
        // ms and 1000 ms.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void tapRow(SetAnim activity, int position) {
        ListView list = activity.findViewById(R.id.recycler_view);
        activity.adapter.notifyDataSetChanged();
        // A list that was never laid out has no child views, so getChildAt below would return
        // null; 5000 pixels of height leaves room for the first rows.
        list.measure(1000, 5000);
        list.layout(0, 0, 1000, 5000);
        // Child index equals list position only because the layout starts at the first row, so
        // this reaches only rows in view.
        list.getChildAt(position).findViewById(R.id.play).performClick();
        idle();
    }

    static int frames(Context context) {
        // One row per stored frame, so the count is the number of frames the download wrote; the
        // cursor is closed before returning.
        Cursor c = ImageDataDbHelper.getInstance(context).createTablesAndQuery(TABLE);
        int n = c.getCount();
        c.close();
        return n;
    }

    static SetAnim signedInCatalogue() {
        // The nanoTime suffix gives each call a new address, so repeated calls in one JVM never
        // hit an existing account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anim" + System.nanoTime() + "@example.com", "secret1");
        return Robolectric.buildActivity(SetAnim.class).setup().get();
    }

    static void download(SetAnim activity) {
        tapRow(activity, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The radio view marks the download confirmation, as opposed to the sign-in dialog that a
        // signed-out tap opens.
        assertNotNull(confirm.findViewById(R.id.radio));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void signInIsRequiredBeforeADownload() {
        SetAnim activity = Robolectric.buildActivity(SetAnim.class).setup().get();
        tapRow(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.sign_in));
        assertFalse(EffectCatalogAdapter.downloading);

        ((EditText) dialog.findViewById(R.id.email)).setText("new" + System.nanoTime() + "@example.com");
        ((EditText) dialog.findViewById(R.id.password)).setText("secret1");
        dialog.findViewById(R.id.sign_up).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("known@example.com", "secret1");
        // The account exists, but nobody is signed in when the screen opens.
        FirebaseAuth.getInstance().signOut();
        SetAnim activity = Robolectric.buildActivity(SetAnim.class).setup().get();
        tapRow(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("known@example.com");
        ((EditText) dialog.findViewById(R.id.password)).setText("wrong12");
        dialog.findViewById(R.id.sign_in).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error).getVisibility());
        // After the failed attempt the dialog stays open with its error shown, and the button is
        // usable again for a retry.
        assertTrue(dialog.findViewById(R.id.sign_in).isEnabled());
    }

    @Test
    public void forgotPasswordSendsTheResetForAKnownAddress() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reset@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        SetAnim activity = Robolectric.buildActivity(SetAnim.class).setup().get();
        tapRow(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("nobody@example.com");
        // An unknown address shows the error and keeps the dialog; only the known one closes it
        // with the reset toast.
        dialog.findViewById(R.id.forgot_pass).performClick();
        idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error).getVisibility());
        ((EditText) dialog.findViewById(R.id.email)).setText("reset@example.com");
        dialog.findViewById(R.id.forgot_pass).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Password reset link is sent to reset@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFillsTheTableAndMarksTheItem() throws Exception {
        SetAnim activity = signedInCatalogue();
        storeFrames(AnimActivity.frameCount);
        download(activity);
        assertEquals(AnimActivity.frameCount, frames(activity));
        assertTrue(activity.getSharedPreferences("anim_pref", 0).getBoolean("b" + TABLE, false));
        assertFalse(EffectCatalogAdapter.downloading);
        // The check only requires at least frameCount files, so the Pictures folder may hold more
        // than this effect's frames.
        assertTrue(new File(activity.getExternalFilesDir("Pictures"), "").list().length >= AnimActivity.frameCount);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        // The refresh listener sits in SwipeRefreshLayout's private mListener field; reading it by
        // reflection fires onRefresh without a swipe gesture, and a renamed field would throw
        // NoSuchFieldException here.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
        assertTrue(activity.items.get(0).downloaded);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void cancelRemovesTheProgressNotification() {
        SetAnim activity = signedInCatalogue();
        download(activity); // no frames stored: the download stays open
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is showing while the download waits for frames.
        assertEquals(1, shadowOf(nm).size());
        activity.sendBroadcast(new Intent(activity, CancelBroadcast.class));
        idle();
        assertTrue(EffectCatalogAdapter.cancelled);
        assertEquals(0, shadowOf(nm).size());
        assertEquals(0, frames(activity));
    }

    @Test
    public void previewPlaysTheDownloadedFrames() throws IOException {
        SetAnim activity = signedInCatalogue();
        storeFrames(AnimActivity.frameCount);
        download(activity);
        // Set directly so the next tap treats the item as downloaded and opens the preview instead
        // of the confirmation.
        activity.items.get(0).downloaded = true;
        tapRow(activity, 0);
        Dialog preview = ShadowDialog.getLatestDialog();
        ImageSwitcher switcher = preview.findViewById(R.id.image_switcher_);
        assertNotNull(switcher);
        assertTrue(preview.isShowing());
        // currentIndex has already moved past 0 during the looper time idle gave the preview.
        assertTrue(activity.adapter.currentIndex > 0);

        // Back cancels the preview and stops its frame loop, so a second preview's frames come
        // one a tick, in order, then wrap.
        preview.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle(); // the cancel listener comes as a posted message
        assertFalse(preview.isShowing());
        tapRow(activity, 0);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertOneFrameATick(activity);

        // A second tap on play before the preview takes the screen still runs one loop, and
        // Back closes both previews.
        tapRow(activity, 0);
        assertOneFrameATick(activity);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
    }

    static void assertOneFrameATick(SetAnim activity) {
        // frameCount + 2 ticks take the index through a full cycle and past the wrap at least
        // once.
        for (int tick = 0; tick <= AnimActivity.frameCount + 1; tick++) {
            int before = activity.adapter.currentIndex;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            // Indices run from 0 to frameCount and then wrap; with frameCount 3 the sequence is 0,
            // 1, 2, 3, 0, so each 40 ms tick must add exactly one modulo frameCount + 1.
            assertEquals((before + 1) % (AnimActivity.frameCount + 1), activity.adapter.currentIndex);
        }
    }

    @Test
    public void scheduleButtonOpensTheEffectSchedule() {
        SetAnim activity = Robolectric.buildActivity(SetAnim.class).setup().get();
        activity.findViewById(R.id.open_schedule).performClick();
        // Robolectric records the started intent instead of launching it, so the test reads its
        // target class.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnimActivity.class.getName(), next.getComponent().getClassName());
    }
}
