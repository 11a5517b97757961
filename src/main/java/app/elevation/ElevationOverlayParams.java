/*
 * Reads the theme's elevation overlay attributes and the screen density once from a Context into
 * final fields; an attribute missing from the theme falls back to false or colour 0.
 */
package app.elevation;

import android.content.Context;

import com.selnedor.nitian.screenrecorder.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayParams {

    public final float displayDensity;
    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int colorSurface;

    public ElevationOverlayParams(Context context) {
        // Load attributes
        elevationOverlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        elevationOverlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        colorSurface = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        // Density is the display-metrics scale factor, for example 2.0 on a 320 dpi screen against
        // the 160 dpi baseline.
        displayDensity = context.getResources().getDisplayMetrics().density;
    }

}
