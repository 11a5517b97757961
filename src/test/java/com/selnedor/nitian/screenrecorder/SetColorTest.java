/*
 * Checks that a tap in SetColor's palette grid stores the tapped position in the "COlOR"
 * preferences under the key of the current mode, screen or drawing. The tap also tints that mode's
 * button and marks only the tapped item, and a later MySettings screen colours its status bar from
 * the stored screen colour. Stored values with a full alpha byte are shown as the colour itself
 * and mark no item.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetColorTest {

    @Before
    public void clear() {
        // Preferences and the static drawingMode would otherwise carry over between tests; commit
        // writes at once, before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("COlOR", Context.MODE_PRIVATE).edit().clear().commit();
        SetColor.drawingMode = false;
    }

    private static void tap(GridView grid, int position) {
        // Idling first lets the grid lay out its children; the child index is position minus the
        // first visible position, so only visible positions can be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void colourTapStoresTheIndexForTheModeChosenAndTheNextScreenShowsIt() {
        SetColor screen = Robolectric.buildActivity(SetColor.class).setup().get();
        Button back = screen.findViewById(R.id.bn_back);
        Button drawing = screen.findViewById(R.id.bn_drawing);
        GridView grid = screen.findViewById(R.id.gridView);
        SharedPreferences prefs = screen.getSharedPreferences("COlOR", Context.MODE_PRIVATE);

        // The drawing button switches to drawing mode, so the tap at 5 writes drawing_color_v2 and
        // leaves color_id_v2 unset.
        drawing.performClick();
        tap(grid, 5);
        assertEquals(5, prefs.getInt("drawing_color_v2", -1));
        assertFalse(prefs.contains("color_id_v2"));
        assertEquals(SetColor.palette[5], drawing.getCurrentTextColor());
        assertTrue(screen.colorItems.get(5).enabled);
        assertFalse(screen.colorItems.get(0).enabled);

        back.performClick();
        // Back in screen mode the grid marks the screen colour again.
        assertTrue(screen.colorItems.get(0).enabled);
        tap(grid, 7);
        assertEquals(7, prefs.getInt("color_id_v2", -1));
        // The drawing entry keeps 5, because each mode writes only its own key.
        assertEquals(5, prefs.getInt("drawing_color_v2", -1));
        assertEquals(SetColor.palette[7], back.getCurrentTextColor());
        assertEquals(SetColor.palette[7], screen.getWindow().getStatusBarColor());

        MySettings next = Robolectric.buildActivity(MySettings.class).setup().get();
        assertEquals(SetColor.palette[7], next.getWindow().getStatusBarColor());
    }

    @Test
    public void opaqueStoredColoursShowAsThemselvesAndMarkNoItem() {
        // As ints these values are negative, since the FF alpha byte sets the sign bit.
        RuntimeEnvironment.getApplication().getSharedPreferences("COlOR", Context.MODE_PRIVATE).edit()
                .putInt("color_id_v2", 0xFF123456).putInt("drawing_color_v2", 0xFF654321).commit();
        SetColor screen = Robolectric.buildActivity(SetColor.class).setup().get();
        assertEquals(0xFF123456, screen.getWindow().getStatusBarColor());
        assertEquals(0xFF123456, ((Button) screen.findViewById(R.id.bn_back)).getCurrentTextColor());
        assertEquals(0xFF654321, ((Button) screen.findViewById(R.id.bn_drawing)).getCurrentTextColor());
        for (int i = 0; i < screen.colorItems.size(); i++) {
            assertFalse(screen.colorItems.get(i).enabled);
        }
    }
}
