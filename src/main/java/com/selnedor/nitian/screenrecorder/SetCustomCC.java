/*
 * Shows a vertical list of caption styles, each a CustomStyle combining a text color, a background
 * color and optionally a tinted icon. onCreate builds the list in a fixed sequence: each block
 * sets fields on the style returned by the previous CaptionListHelper.addItem call, then hands it
 * to the next call. The last configured style is appended directly. onStart tints the screen
 * background and status bar with the theme color chosen in SetColor, reading the same preferences
 * key and palette.
 */
package com.selnedor.nitian.screenrecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.recorder.ui.CaptionListHelper;
import app.recorder.ui.CaptionStyleAdapter;
import app.recorder.ui.CustomStyle;
import androidx.core.content.ContextCompat;

public class SetCustomCC extends AppCompatActivity {
    /**
     * Shared with CaptionStyleAdapter, which renders the entries in list order.
     */
    public ArrayList<CustomStyle> ccStyles = new ArrayList<>();
    public CaptionStyleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_cc_layout);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new CaptionStyleAdapter(ccStyles, getApplicationContext());
        // The RecyclerView's own size does not depend on its contents, which lets it skip a full
        // relayout when items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        ccStyles.clear();
        // A default-constructed style seeds the first addItem call.
        CustomStyle customStyle = new CustomStyle();
        CustomStyle cs;
        getString(R.string.this_is_default_style);
        cs = CaptionListHelper.addItem(ccStyles, customStyle);
        // A color of 0 has zero alpha, so this background is fully transparent, with black text on
        // it.
        cs.backgroundColor = 0;
        cs.textColor=Color.BLACK;
        getString(R.string.transparent_bacck);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        // Solid black background with white text.
        cs.backgroundColor = Color.BLACK;
        cs.textColor=Color.WHITE;
        getString(R.string.black_and_white);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.WHITE;
        getString(R.string.transparent_bacck);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.BLACK;
        // From here the same color pairs repeat three times: with a notification icon tinted to
        // match the text, then with the not-interested icon, then with the info icon.
        cs.iconResId = R.drawable.ic_baseline_notification_important_24;
        cs.iconTint = Color.BLACK;
        getString(R.string.transparent_bacck);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = Color.BLACK;
        cs.textColor=Color.WHITE;
        cs.iconTint = Color.WHITE;
        cs.iconResId = R.drawable.ic_baseline_notification_important_24;
        getString(R.string.black_and_white);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.WHITE;
        cs.iconTint = Color.WHITE;
        getString(R.string.transparent_bacck);
        cs.iconResId = R.drawable.ic_baseline_notification_important_24;
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.BLACK;
        cs.iconResId = R.drawable.ic_baseline_not_interested_24;
        cs.iconTint = Color.BLACK;
        getString(R.string.transparent_bacck);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = Color.BLACK;
        cs.textColor=Color.WHITE;
        cs.iconTint = Color.WHITE;
        cs.iconResId = R.drawable.ic_baseline_not_interested_24;
        getString(R.string.black_and_white);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.WHITE;
        cs.iconTint = Color.WHITE;
        getString(R.string.transparent_bacck);
        cs.iconResId = R.drawable.ic_baseline_not_interested_24;
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.BLACK;
        cs.iconTint = Color.BLACK;
        cs.iconResId = R.drawable.ic_baseline_info_24;
        getString(R.string.transparent_bacck);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = Color.BLACK;
        cs.textColor=Color.WHITE;
        cs.iconTint = Color.WHITE;
        cs.iconResId = R.drawable.ic_baseline_info_24;
        getString(R.string.black_and_white);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.WHITE;
        cs.iconTint = Color.WHITE;
        getString(R.string.transparent_bacck);
        cs.iconResId = R.drawable.ic_baseline_info_24;
        cs = CaptionListHelper.addItem(ccStyles, cs);
        // The gray series mirrors the black-and-white one: gray text on transparent, white text on
        // a gray background, then the same pairs with each of the three icons.
        cs.backgroundColor = 0;
        cs.textColor=Color.GRAY;
        getString(R.string.transparent_bacck);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = Color.GRAY;
        cs.textColor=Color.WHITE;
        getString(R.string.black_and_white);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.GRAY;
        cs.iconResId = R.drawable.ic_baseline_notification_important_24;
        cs.iconTint = Color.GRAY;
        getString(R.string.transparent_bacck);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = Color.GRAY;
        cs.textColor=Color.WHITE;
        cs.iconTint = Color.WHITE;
        cs.iconResId = R.drawable.ic_baseline_notification_important_24;
        getString(R.string.black_and_white);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.GRAY;
        cs.iconResId = R.drawable.ic_baseline_not_interested_24;
        cs.iconTint = Color.GRAY;
        getString(R.string.transparent_bacck);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = Color.GRAY;
        cs.textColor=Color.WHITE;
        cs.iconTint = Color.WHITE;
        cs.iconResId = R.drawable.ic_baseline_not_interested_24;
        getString(R.string.black_and_white);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = 0;
        cs.textColor=Color.GRAY;
        cs.iconTint = Color.GRAY;
        cs.iconResId = R.drawable.ic_baseline_info_24;
        getString(R.string.transparent_bacck);
        cs = CaptionListHelper.addItem(ccStyles, cs);
        cs.backgroundColor = Color.GRAY;
        cs.textColor=Color.WHITE;
        cs.iconTint = Color.WHITE;
        cs.iconResId = R.drawable.ic_baseline_info_24;
        getString(R.string.black_and_white);
        // The final style is appended with add rather than addItem, which closes the chain.
        ccStyles.add(cs);
        // The list was filled after the adapter was attached, so the adapter is told to redraw
        // everything.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onStart() {
        super.onStart();
        // These flags must be in place before setStatusBarColor for the bar color to show.
        final Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Same rule as SetColor.getSelectedColor: an index within the palette picks that entry,
        // and any other stored value is used as the color itself. A missing key gives index 0, the
        // first palette entry.
        SharedPreferences sharedPreferences = getSharedPreferences("COlOR", Context.MODE_PRIVATE);
        int userSelectedColor = sharedPreferences.getInt("color_id_v2", 0);
        int color;
        if (userSelectedColor >= 0 && userSelectedColor < SetColor.palette.length)
            color = SetColor.palette[userSelectedColor];
        else
            color = userSelectedColor;
        // The tinted drawable becomes the p_back background, and the status bar gets the same
        // color.
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_background);
        if (drawable != null)
            drawable.setTint(color);
        window.setStatusBarColor(color);
        View backView = findViewById(R.id.p_back);
        backView.setBackground(drawable);
    }
}
