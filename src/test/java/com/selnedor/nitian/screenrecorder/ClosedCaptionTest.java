/*
 * Robolectric tests for the caption screen, its style preview screen and the overlay that shows
 * captions during a recording. Captions are kept in a static list on ClosedCaption and in the
 * new_table database table, and the overlay has its own static caption lists. All of these are
 * emptied before each test, along with the database helper. Helpers build the screen with its list
 * laid out, fill in the add dialog and count stored rows. The tests then check that the list, the
 * database and a reloaded screen agree.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.recorder.ui.CcDataDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ClosedCaptionTest {
    @Before
    public void freshDatabase() {
        // Dropping the singleton makes getInstance build a new helper for this test instead of
        // reusing the previous test's one.
        CcDataDatabaseHelper.instance = null;
        ClosedCaption.captions.clear();
        RecordService.captionTexts.clear();
        RecordService.captionItems.clear();
    }

    static ClosedCaption open() {
        ClosedCaption activity = Robolectric.buildActivity(ClosedCaption.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Laying out the list at 1000 by 1000 binds its rows, so row delete buttons can be reached
        // through view holders.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return activity;
    }

    static void addCaption(ClosedCaption activity, String message, String time, boolean byTime) {
        captionDialog(activity, message, time, byTime).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after the positive click runs any work the save posted before
        // callers check the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the add dialog and fills it in. */
    static AlertDialog captionDialog(ClosedCaption activity, String message, String time, boolean byTime) {
        activity.addButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(message);
        ((EditText) dialog.findViewById(R.id.time)).setText(time);
        ((SwitchCompat) dialog.findViewById(R.id.switch_)).setChecked(byTime);
        return dialog;
    }

    static int rows(ClosedCaption activity) {
        // Counts saved captions through a query on new_table, then closes the cursor before
        // returning.
        Cursor c = CcDataDatabaseHelper.getInstance(activity).getReadableDatabase().rawQuery("SELECT * FROM new_table", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void switchEnablesAddAndStoresTheFlag() {
        ClosedCaption activity = open();
        // Before the switch is turned on, the add button is disabled.
        assertFalse(activity.addButton.isEnabled());
        ((SwitchCompat) activity.findViewById(R.id.switch_)).setChecked(true);
        assertTrue(activity.addButton.isEnabled());
        // Turning the switch on stores 1 under CLOSED_CAPTION in the "settings" preferences.
        assertEquals(1, activity.getSharedPreferences("settings", 0).getInt("CLOSED_CAPTION", 0));
    }

    @Test
    public void addDeleteAndReloadCaptions() {
        ClosedCaption activity = open();
        ((SwitchCompat) activity.findViewById(R.id.switch_)).setChecked(true);
        addCaption(activity, "Hello", "3", true);
        assertEquals(1, ClosedCaption.captions.size());
        assertEquals(1, rows(activity));

        // The static list already held the caption, so a size of 1 after reopening shows that
        // loading replaces the list's contents rather than appending to it.
        ClosedCaption reloaded = open();
        assertEquals(1, ClosedCaption.captions.size());
        CaptionEntry caption = ClosedCaption.captions.get(0);
        assertEquals("Hello", caption.message);
        assertEquals("3", caption.time);
        // type is true because the caption was added with byTime set.
        assertTrue(caption.type);

        RecyclerView list = reloaded.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        assertEquals(0, ClosedCaption.captions.size());
        assertEquals(0, rows(reloaded));
        // Reopening after the delete loads nothing, which confirms the row left storage and not
        // only the list.
        open();
        assertEquals(0, ClosedCaption.captions.size());
    }

    @Test
    public void deletingOneOfTwoCaptionsSavedInOneSecondKeepsTheOther() throws Exception {
        ClosedCaption activity = open();
        ((SwitchCompat) activity.findViewById(R.id.switch_)).setChecked(true);
        AlertDialog one = captionDialog(activity, "One", "1", true);
        AlertDialog two = captionDialog(activity, "Two", "2", true);
        // Example: at x.300 s the sleep is 700 ms, so both saves, 2 ms apart, fall early in the
        // same second.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // both saves fall in one second
        one.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(2);
        two.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // Position 0 is "One". Deleting it must leave exactly one row, and after a reload "Two" is
        // first.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        assertEquals(1, rows(activity));
        open();
        assertEquals("Two", ClosedCaption.captions.get(0).message);
    }

    @Test
    public void cancelSavesNothing() {
        ClosedCaption activity = open();
        // The button is enabled directly instead of through the switch, so no preference is
        // written before the dialog opens.
        activity.addButton.setEnabled(true);
        activity.addButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText("Never");
        // The negative button closes the dialog without saving, so the table stays empty.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, rows(activity));
    }

    @Test
    public void leavingTheScreenWritesCaptionsAndStylesBack() {
        ClosedCaption activity = open();
        addCaption(activity, "First", "1", false);
        // The static entry is changed in memory only. Going back must write both the message and
        // the style index, so the next open reads "Edited" and "styles" holds 2 under style_of_0.
        ClosedCaption.captions.get(0).message = "Edited";
        ClosedCaption.captions.get(0).styleIndex = 2;
        activity.onBackPressed();
        open();
        assertEquals("Edited", ClosedCaption.captions.get(0).message);
        assertEquals(2, activity.getSharedPreferences("styles", 0).getInt("style_of_0", -1));
    }

    @Test
    public void timedCaptionShowsAtItsSecondOfARecording() {
        ClosedCaption activity = open();
        ((SwitchCompat) activity.findViewById(R.id.switch_)).setChecked(true);
        addCaption(activity, "Now at two", "2", true);
        addCaption(activity, "By button", "", false);
        open(); // the screen copies the switch into RecordingService.captionMode
        ShadowSettings.setCanDrawOverlays(true);
        RecordingService.cameraMode = 2;
        RecordingService.elapsedMillis = 1000;
        RecordService overlay = Robolectric.buildService(RecordService.class).create().get();
        // Of the two captions, only the one added with byTime set is loaded into captionTexts.
        assertEquals(1, RecordService.captionTexts.size());
        // At 1000 ms no toast has appeared. Once elapsedMillis reaches 2000, the 2-second caption
        // shows as a toast within 150 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        RecordingService.elapsedMillis = 2000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("Now at two", ShadowToast.getTextOfLatestToast());
        overlay.onDestroy();
    }

    @Test
    public void dragCarriesACaptionAcrossSeveralRows() {
        ClosedCaption activity = open();
        ((SwitchCompat) activity.findViewById(R.id.switch_)).setChecked(true);
        addCaption(activity, "A", "", false);
        addCaption(activity, "B", "", false);
        addCaption(activity, "C", "", false);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // One second of looper time lets the rows added above settle before their positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        float x = first.getWidth() / 2f;
        // The touch starts at the centre of the first row, measured from the list's top.
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a long press picks the row up
        // Down past the next two rows, short of the list's bottom edge, in small steps.
        for (int step = 1; step <= 23; step++) {
            // Each step moves a tenth of a row height. For row height h, step 23 reaches y + 2.3h,
            // past the centres of rows B and C.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 10f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The finger lifts at the final point, y + 2.3h, which drops the dragged row there.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 2.3f * first.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A moves from first to last, and B and C each move up one place.
        assertEquals("B", ClosedCaption.captions.get(0).message);
        assertEquals("C", ClosedCaption.captions.get(1).message);
        assertEquals("A", ClosedCaption.captions.get(2).message);
        // The rows were rebound on the drop: the first row's delete removes "B".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        assertEquals("C", ClosedCaption.captions.get(0).message);
    }

    @Test
    public void captionStylePreviewShowsEachStyle() {
        SetCustomCC preview = Robolectric.buildActivity(SetCustomCC.class).setup().get();
        RecyclerView list = preview.findViewById(R.id.recycler_view);
        // A 4000 px tall layout gives room to bind at least the first five preview rows.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        TextView noStyle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message);
        // Row 0 shows the option for using no custom style.
        assertEquals(preview.getString(R.string.dont_want_use_custom_styl), noStyle.getText().toString());
        View blackAndWhite = list.findViewHolderForAdapterPosition(2).itemView;
        // Row 2 has white text and no icon, while row 4 shows its icon.
        assertEquals(Color.WHITE, ((TextView) blackAndWhite.findViewById(R.id.message)).getCurrentTextColor());
        assertEquals(View.GONE, blackAndWhite.findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.icon).getVisibility());

        // Scrolling down and back, the rows' views serve other rows.
        String sample = ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message)).getText().toString();
        int plainColour = noStyle.getCurrentTextColor();
        // Shrinking the list to 150 px and scrolling in 40 px steps, 1200 px in total, makes rows
        // reuse views that showed other positions. Every row after the first must keep the same
        // sample text as row 1.
        list.layout(0, 0, 1000, 150);
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 40);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (list.getChildAdapterPosition(item) > 0)
                    assertEquals(sample, ((TextView) item.findViewById(R.id.message)).getText().toString());
            }
        }
        // Scrolling back to the top must give row 0 its own text, the plain colour and no
        // background, with nothing left over from a styled row that used the same view.
        list.scrollBy(0, -10000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(preview.getString(R.string.dont_want_use_custom_styl), ((TextView) first.findViewById(R.id.message)).getText().toString());
        assertEquals(plainColour, ((TextView) first.findViewById(R.id.message)).getCurrentTextColor());
        assertEquals(null, first.findViewById(R.id.parent).getBackground());
    }

    @Test
    public void styleSpinnerRowsShowTheirOwnStyleWhenViewsAreReused() {
        ClosedCaption activity = open();
        activity.addButton.setEnabled(true);
        activity.addButton.performClick();
        Spinner spinner = ShadowDialog.getLatestDialog().findViewById(R.id.style);
        SpinnerAdapter styles = spinner.getAdapter();
        // With a null convertView the adapter builds a new row. Its text colour and text at
        // position 0 are kept as the plain baseline.
        View row = styles.getDropDownView(0, null, spinner);
        TextView text = row.findViewById(R.id.message);
        int plainColour = text.getCurrentTextColor();
        String noStyle = text.getText().toString();
        String sample = ((TextView) styles.getDropDownView(2, null, spinner).findViewById(R.id.message)).getText().toString();
        // Passing the row back as convertView for position 2 must return that same view, restyled
        // with white sample text.
        assertEquals(row, styles.getDropDownView(2, row, spinner));
        assertEquals(sample, text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        // Reusing the styled row for position 0 must restore the plain text and colour and clear
        // the background.
        styles.getDropDownView(0, row, spinner);
        assertEquals(noStyle, text.getText().toString());
        assertEquals(plainColour, text.getCurrentTextColor());
        assertEquals(null, row.findViewById(R.id.parent).getBackground());
    }

    @Test
    public void opaqueStoredColourTintsBothCaptionScreens() {
        // An opaque value stored under color_id_v2 in the "COlOR" preferences becomes the status
        // bar colour on both caption screens.
        RuntimeEnvironment.getApplication().getSharedPreferences("COlOR", 0).edit().putInt("color_id_v2", 0xFF123456).commit();
        assertEquals(0xFF123456, open().getWindow().getStatusBarColor());
        assertEquals(0xFF123456, Robolectric.buildActivity(SetCustomCC.class).setup().get().getWindow().getStatusBarColor());
    }
}
