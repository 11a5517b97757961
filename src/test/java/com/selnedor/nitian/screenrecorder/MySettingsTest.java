/*
 * Exercises the settings screen, whose RecyclerView rows open a list dialog when a value is
 * tapped. choose() picks a dialog option with real touch events. The tests check four effects of a
 * pick: the option index is stored as an int in the "settings" preferences, it is shown on the
 * row, it is reloaded into the static settingItems when the screen is rebuilt, and
 * RecordActivity.loadSettings reads it into RecordingService statics. Other tests cover navigation
 * to the colour and coin screens, the privacy-policy intent with its toast fallback, and the
 * status bar tint.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

    private MySettings activity;

    @Before
    public void open() {
        // Clearing the preferences before each build stops choices stored by one test from showing
        // up in the next.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear().commit();
        activity = Robolectric.buildActivity(MySettings.class).setup().get();
    }

    /**
     * One second of main-looper time, enough for dialogs, scrolls and rebinding to settle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a row's value, then taps option {@code option} in the dialog as a finger would. */
    private TextView choose(int row, int option) {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Scrolling first makes sure the row has a bound holder; without it
        // findViewHolderForAdapterPosition can return null for rows off screen.
        rows.scrollToPosition(row);
        idle();
        View rowView = rows.findViewHolderForAdapterPosition(row).itemView;
        rowView.findViewById(R.id.value).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // Moving the option to the top of the list makes sure its child view exists before it is
        // touched.
        list.setSelectionFromTop(option, 0);
        idle();
        // Children are indexed from the first visible position, so it is subtracted; for example,
        // option 4 with first visible 4 is child 0.
        View optionView = list.getChildAt(option - list.getFirstVisiblePosition());
        // The centre of the option in the list's coordinates, where the touch is delivered.
        float x = optionView.getLeft() + optionView.getWidth() / 2f;
        float y = optionView.getTop() + optionView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point form a tap, so the pick goes through the
        // list's own click handling as a finger's would.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Picking an option must close the dialog.
        assertFalse(dialog.isShowing());
        // Scrolls again and fetches the holder afresh, because rebinding after the pick may have
        // replaced the row's view.
        rows.scrollToPosition(row);
        idle();
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.value);
    }

    @Test
    public void choosingAnOptionStoresItAndShowsIt() {
        // Row 1 takes the option index as stored (4) and displays it as "60 FPS".
        TextView value = choose(1, 4);
        assertEquals(4, activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("FRAME_RATE", -1));
        assertEquals("60 FPS", value.getText().toString());
        // The choice is still shown when the screen is opened again.
        Robolectric.buildActivity(MySettings.class).setup();
        assertEquals("60 FPS", MySettings.settingItems.get(1).value);
    }

    @Test
    public void chosenOptionsReachRecordActivityLoadSettings() {
        // Rows 0, 9 and 6 get options 1, 2 and 0; loadSettings must copy those raw indices into
        // recordingMode, previewSize and opacityLevel.
        choose(0, 1);
        choose(9, 2);
        choose(6, 0);
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class).get();
        recorder.loadSettings();
        assertEquals(1, RecordingService.recordingMode);
        // The overlay sizes the camera preview and the control bar from these two.
        assertEquals(2, RecordingService.previewSize);
        assertEquals(0, RecordingService.opacityLevel);
    }

    @Test
    public void setColorOpensTheColourScreenAndOnAdsTheCoinScreen() {
        activity.findViewById(R.id.set_color).performClick();
        assertEquals(new ComponentName(activity, SetColor.class), shadowOf(activity).getNextStartedActivity().getComponent());
        // The click handler is called directly with a null view.
        activity.onAds(null);
        assertEquals(new ComponentName(activity, getCoins.class), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void privacyPolicyOpensInABrowserOrIsShown() {
        activity.onPnP(null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri policy = browser.getData();
        assertEquals("https", policy.getScheme());
        // With nothing installed that can open it, the address is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onPnP(null);
        assertEquals("url:" + policy, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opaqueStoredColourTintsTheStatusBar() {
        // An opaque colour under the key color_id_v2 in the "COlOR" preferences; the activity is
        // rebuilt so setup reads it.
        activity.getSharedPreferences("COlOR", Context.MODE_PRIVATE).edit().putInt("color_id_v2", 0xFF123456).commit();
        activity = Robolectric.buildActivity(MySettings.class).setup().get();
        assertEquals(0xFF123456, activity.getWindow().getStatusBarColor());
    }
}
