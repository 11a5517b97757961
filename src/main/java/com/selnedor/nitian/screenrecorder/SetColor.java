/*
 * Lets the user pick, from a fixed grid of colors, either the app's theme color or a drawing
 * color. Both are stored as palette indexes under color_id_v2 and drawing_color_v2 in the "COlOR"
 * preferences. The static drawingMode flag decides which key loadColors marks as selected. The two
 * mode buttons and the grid's item listener receive this activity and both buttons so they can
 * switch mode, recolor the button text and reload the grid. onStart tints the background and
 * status bar with the theme color, and onCreate also places a banner ad.
 */
package com.selnedor.nitian.screenrecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import app.recorder.ui.ModeSwitchClickListener;
import app.recorder.ui.ColorItemClickListener;
import app.recorder.ui.GridAdapter;
import app.recorder.ui.StateFlag;
import androidx.core.content.ContextCompat;

public class SetColor extends AppCompatActivity {

    /**
     * Stored selections are indexes into these 24 entries, so reordering or removing one changes
     * what already-saved indexes resolve to. SetCustomCC reads the same array.
     */
    public static final int[] palette = {
            0xFFFF0877, 0x991A1110, 0xFFD50000,
            0xFFC51162, 0xFFAA00FF, 0xFF6200EA,
            0xFF304FFE, 0xFF2962FF,
            0xFF0091EA, 0xFF00B8D4,
            0xFF00BFA5, 0xFF00C853,
            0xFF64DD17, 0xFFAEEA00,
            0xFFFFD600, 0xFFFFAB00,
            0xFFFF6D00, 0xFF000000,
            0xFFFFFFFF, 0xFF888888,
            0xFF00FFFF, 0xFF444444,
            0xFFcccccc, 0xFFFF00FF
    };
    /**
     * Holds one flag per palette entry in palette order and is shared with the GridAdapter that
     * draws the grid.
     */
    public final ArrayList<StateFlag> colorItems = new ArrayList<>();
    public GridAdapter adapter;
    public AdView adView;
    /**
     * Static, so the chosen mode carries over to later instances until it is changed.
     */
    public static boolean drawingMode = false;

    @Override
    public void onStart() {
        super.onStart();
        applyThemeColor();
    }

    public final void applyThemeColor() {
        final Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent, so these two flags are set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        int color = getSelectedColor();
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_background);
        if (drawable != null)
            drawable.setTint(color);
        window.setStatusBarColor(color);
        View backView = findViewById(R.id.p_back);
        // Requires the layout set in onCreate to contain p_back; onStart runs after onCreate, so
        // it does.
        backView.setBackground(drawable);
    }


    // The stored value is a palette index; a value outside the palette is used as the color itself
    public final int getSelectedColor() {
        SharedPreferences sharedPreferences = getSharedPreferences("COlOR",
                Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("color_id_v2", 0);
        if (index >= 0 && index < palette.length) {
            int color = palette[index];
            return color;
        }
        return index;
    }

    public final void loadColors() {
        // The list is rebuilt from scratch so repeated calls, such as after a mode switch, do not
        // append duplicates.
        colorItems.clear();
        for (int color : palette) {
            int colorId;
            if (drawingMode)
                colorId = getSharedPreferences("COlOR",
                        Context.MODE_PRIVATE).getInt("drawing_color_v2", 0);
            else
                colorId = getSharedPreferences("COlOR",
                        Context.MODE_PRIVATE).getInt("color_id_v2", 0);
            // A stored value outside 0..23 marks no entry. Since the palette values are all
            // distinct, at most one entry is marked.
            boolean selected = colorId >= 0 && colorId < palette.length && palette[colorId] == color;
            colorItems.add(new StateFlag(color, selected));
        }
        // The adapter must exist before this runs, which onCreate ensures by creating it first.
        adapter.notifyDataSetChanged();
    }

    /**
     * Same lookup as getSelectedColor, but for the drawing key. Index 2 gives 0xFFD50000, while a
     * stored value such as 0xFF123456, which is negative as an int, fails the range test and is
     * returned as the color.
     */
    public final int getDrawingColor() {
        SharedPreferences sharedPreferences = getSharedPreferences("COlOR",
                Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("drawing_color_v2", 0);
        if (index >= 0 && index < palette.length) {
            int color = palette[index];
            return color;
        }
        return index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_layout);
        IntegrationHelper.validateIntegration(this);
        if (!AudienceNetworkAds.isInitialized(getApplicationContext()))
            AudienceNetworkAds.initialize(getApplicationContext());
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID");
        }
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_ad);
        adContainer.addView(adView);
        adView.loadAd();
        final GridView gridView = findViewById(R.id.gridView);

        final Button backgroundButton = (Button) findViewById(R.id.bn_back);
        final Button drawingButton = (Button) findViewById(R.id.bn_drawing);
        // Each button label previews its current choice in its own color.
        int selectedColor = getSelectedColor();
        backgroundButton.setTextColor(selectedColor);
        int drawingColor = getDrawingColor();
        drawingButton.setTextColor(drawingColor);
        // Mode 0 is passed for the background button and 1 for the drawing button.
        backgroundButton.setOnClickListener(new ModeSwitchClickListener(this,
                backgroundButton,
                drawingButton,
                0));
        drawingButton.setOnClickListener(new ModeSwitchClickListener(this,
                backgroundButton,
                drawingButton,
                1));
        // The adapter uses the application context, and the list is filled by loadColors after the
        // adapter is attached.
        adapter = new GridAdapter(colorItems, getApplicationContext());
        gridView.setAdapter(adapter);
        loadColors();
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new ColorItemClickListener(this,
                backgroundButton,
                drawingButton));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner and drops the reference, so a repeated call skips the destroy.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

}
