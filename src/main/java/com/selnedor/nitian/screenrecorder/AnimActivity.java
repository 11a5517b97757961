/*
 * Sets up the effects screen from two stores. The settings preference decides whether the list and
 * the add button are live, and anim_table's rows become CaptionEntry items for the adapter.
 * loadItems pairs the three catalogue arrays by index and adds each effect's downloaded flag, and
 * createBanner makes the 320 by 50 banner added at the bottom.
 */
package com.selnedor.nitian.screenrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;

import app.recorder.ui.AnimAdapter;
import app.recorder.ui.AnimDbHelper;
import app.recorder.ui.AnimToggleListener;
import app.recorder.ui.AnimationItem;
import app.recorder.ui.CursorUtil;
import app.recorder.ui.ScreenClickListener;

/**
 * The effects schedule: the switch turns effects on for recordings (key_anim), the list shows the
 * scheduled effects of anim_table and the add button opens the effect dialog. The static arrays
 * are the effects catalogue: each effect's img_data_v2.db table, its label and its folder under
 * Photos/ in the storage.
 */
public class AnimActivity extends AppCompatActivity {
    /**
     * The three arrays are read side by side by index, so they must keep the same length and
     * order. loadItems loops over the length of tableNames, so a shorter labels or animNames array
     * would throw an index error.
     */
    public static String[] tableNames = {"anim_hearts", "anim_stars", "anim_confetti", "anim_balloons",
            "anim_fireworks", "anim_snow", "anim_rain", "anim_bubbles", "anim_sparkles", "anim_clap",
            "anim_thumbs_up", "anim_smile", "anim_fire", "anim_lightning", "anim_arrows", "anim_countdown"};
    public static String[] labels = {"Hearts", "Stars", "Confetti", "Balloons", "Fireworks", "Snow",
            "Rain", "Bubbles", "Sparkles", "Clapping hands", "Thumbs up", "Smile", "Fire", "Lightning",
            "Arrows", "Countdown"};
    public static String[] animNames = {"hearts", "stars", "confetti", "balloons", "fireworks", "snow",
            "rain", "bubbles", "sparkles", "clap", "thumbs_up", "smile", "fire", "lightning", "arrows",
            "countdown"};
    /** Frames of each effect: Photos/<animName>/0.png to 9.png. */
    public static int frameCount = 10;

    /**
     * animItems is the catalogue built by loadItems. entries holds the scheduled effects read from
     * anim_table and is the list the adapter shows.
     */
    public ArrayList<AnimationItem> animItems = new ArrayList<>();
    public ArrayList<CaptionEntry> entries = new ArrayList<>();
    public AnimAdapter adapter;
    public RecyclerView animContainer;
    public FloatingActionButton addButton;
    /** The effect chosen in the dialog: its table name and its label. */
    public String selectedName;
    public String selectedTitle;

    /**
     * The catalogue's items, each marked downloaded from the "b"+table preference the download
     * sets.
     */
    public static ArrayList<AnimationItem> loadItems(Context context) {
        SharedPreferences animPref = context.getSharedPreferences("anim_pref", Context.MODE_PRIVATE);
        ArrayList<AnimationItem> items = new ArrayList<>();
        for (int i = 0; i < tableNames.length; i++) {
            // The table name is passed twice, as the item's first and third arguments, and the
            // downloaded flag is false when the preference is missing.
            items.add(new AnimationItem(tableNames[i], labels[i], tableNames[i], animNames[i], frameCount,
                    animPref.getBoolean("b" + tableNames[i], false)));
        }
        return items;
    }

    public static BannerView createBanner(Activity activity) {
        return new BannerView(activity, "banner", new UnityBannerSize(320, 50));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anim_activity);
        animItems = loadItems(this);
        animContainer = findViewById(R.id.recycler_view);
        addButton = findViewById(R.id.add);
        SwitchCompat animSwitch = findViewById(R.id.switch_);
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        // key_anim is 1 when effects are on, and any other value, including the missing default 0,
        // leaves the switch off.
        boolean state = preferences.getInt("key_anim", 0) == 1;
        animSwitch.setChecked(state);
        // When effects are off, the list is hidden and the add button cannot be clicked, focused
        // or used. The toggle listener receives the settings editor.
        animContainer.setVisibility(state ? View.VISIBLE : View.GONE);
        addButton.setClickable(state);
        addButton.setFocusable(state);
        addButton.setEnabled(state);
        animSwitch.setOnCheckedChangeListener(new AnimToggleListener(this, preferences.edit()));
        addButton.setOnClickListener(new ScreenClickListener(this));

        SQLiteOpenHelper helper = AnimDbHelper.getInstance(getApplicationContext());
        Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT * FROM anim_table", null);
        // Each row gives message, uid, time and type. Boolean.parseBoolean returns true only for
        // the text "true" in any letter case, so "false", empty text or null all give false.
        while (cursor.moveToNext()) {
            entries.add(new CaptionEntry(CursorUtil.getColumnString(cursor, "message", 0), CursorUtil.getColumnString(cursor, "uid", 0),
                    CursorUtil.getColumnString(cursor, "time", 0), Boolean.parseBoolean(CursorUtil.getColumnString(cursor, "type", 0))));
        }
        // The cursor is closed before the helper, so the query is finished before its database
        // closes.
        cursor.close();
        helper.close();
        // The adapter is built only after every row is read, so it starts with the full list.
        adapter = new AnimAdapter(entries, this);
        animContainer.setAdapter(adapter);

        // The banner is added to the banner_ad layout before load is called.
        BannerView banner = createBanner(this);
        ((LinearLayout) findViewById(R.id.banner_ad)).addView(banner);
        banner.load();
    }
}
