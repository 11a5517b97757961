/*
 * Checks that ElevationOverlayParams takes its values from the theme of the context it is given.
 * It compares a MaterialComponents theme against the platform Material theme, which leaves the
 * overlay flag false and colorSurface 0.
 */
package app.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;

import com.selnedor.nitian.screenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayParamsTest {
    @Test
    public void valuesComeFromTheTheme() {
        ElevationOverlayParams dark = new ElevationOverlayParams(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents));
        assertTrue(dark.elevationOverlayEnabled);
        assertEquals(0xFFFFFFFF, dark.elevationOverlayColor);
        assertEquals(0xFF121212, dark.colorSurface);
        // Density 1 is the display density under Robolectric's default mdpi configuration.
        assertEquals(1f, dark.displayDensity, 0f);

        ElevationOverlayParams plain = new ElevationOverlayParams(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material));
        assertFalse(plain.elevationOverlayEnabled);
        assertEquals(0, plain.colorSurface);
    }
}
