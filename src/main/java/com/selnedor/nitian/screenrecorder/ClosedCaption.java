/*
 * Lets the user review, reorder and switch on or off a list of caption entries stored in the
 * SQLite table new_table. onCreate loads every row into the static captions list shown by
 * MessageAdapter, builds the styles list, and wires the switch, the add button and
 * drag-to-reorder. A drag swaps both the list positions and the uid values, so each uid stays with
 * a list slot rather than with a message. onBackPressed writes each entry's text back to the row
 * with its uid and saves its style index by position. onStart tints the status bar and the header
 * background from a saved color choice.
 */
package com.selnedor.nitian.screenrecorder;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.Collections;

import androidx.core.content.ContextCompat;
import app.recorder.ui.CaptionListHelper;
import app.recorder.ui.CcDataDatabaseHelper;
import app.recorder.ui.CheckedChangeListener;
import app.recorder.ui.CursorUtil;
import app.recorder.ui.CustomStyle;
import app.recorder.ui.MessageAdapter;
import app.recorder.ui.ScreenClickListener;

public class ClosedCaption extends AppCompatActivity {
    public MessageAdapter adapter;
    public FloatingActionButton addButton;
    public SwitchCompat captionSwitch;
    /**
     * Static, so the list outlives this activity and is shared with anything holding the same
     * reference; onCreate clears it before reloading so rows are not duplicated.
     */
    public static ArrayList<CaptionEntry> captions = new ArrayList<>();
    public ArrayList<CustomStyle> styles = new ArrayList<>();
    public int selectedIndex = -1;
    public AdView adView;

    /**
     * Keys the style by list position, not by uid: position 2 is stored as style_of_2. apply()
     * writes in the background, so the call returns before the disk write ends.
     */
    public final void saveStyle(int i, int styleIndex) {
        SharedPreferences.Editor e = getSharedPreferences("styles", MODE_PRIVATE).edit();
        e.putInt("style_of_" + i, styleIndex);
        e.apply();

    }

    /**
     * Rows are matched only by uid, and update() changes existing rows only, so an entry whose uid
     * has no row in new_table is not saved by this loop.
     */
    @Override
    public void onBackPressed() {
        final SQLiteOpenHelper dbHelper = CcDataDatabaseHelper.getInstance(getApplicationContext());
        for (int loop = 0; loop < captions.size(); loop++) {
            CaptionEntry caption = captions.get(loop);
            String message=caption.message;
            // Stored as text; onCreate reads it back with Boolean.parseBoolean, so only the text
            // true, in any letter case, restores true.
            String type = String.valueOf((caption.type));
            String time = String.valueOf(caption.time);
            String uid = caption.uid;
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("message", message);
            values.put("type", type);
            values.put("time", time);

            String selection = "uid =?";
            String[] selectionArgs = {uid};
            db.update(
                "new_table",
                    values,
                    selection,
                selectionArgs);

            // Because the key is the loop index, after a reorder each slot's saved style is that
            // of the entry now in the slot.
            saveStyle(loop, caption.styleIndex);
        }

        // Closing the helper closes the database opened in the loop; a later getWritableDatabase
        // call opens it again.
        dbHelper.close();
        super.onBackPressed();
    }

    /**
     * The adapter is bound to captions before the table is read, so the notifyDataSetChanged after
     * loading is what makes the stored rows appear.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.closed_caption);

        // The ad SDK is set up at most once per process; later visits skip initialize.
        if (!AudienceNetworkAds.isInitialized(getApplicationContext())) {
            AudienceNetworkAds.initialize(getApplicationContext());
        }
        IntegrationHelper.validateIntegration(this);
        this.adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_ad);
        adContainer.addView(adView);
        adView.loadAd();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        captionSwitch = findViewById(R.id.switch_);
        addButton = findViewById(R.id.add);
        addButton.setOnClickListener(new ScreenClickListener(this));
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        // The editor is not applied here; it is handed to the switch listener so the toggle can
        // change the stored setting.
        SharedPreferences.Editor e = preferences.edit();
        // A stored value of 1 means captions are on. Any other value means off, including the
        // default 0 when the key is unset. The value is also copied into
        // RecordingService.captionMode.
        RecordingService.captionMode = preferences.getInt("CLOSED_CAPTION", 0);
        boolean state = (RecordingService.captionMode == 1);
        captionSwitch.setChecked(state);
        // With captions off, the add button cannot be pressed and the list is hidden; INVISIBLE
        // keeps the list's layout space, unlike GONE.
        addButton.setClickable(state);
        addButton.setFocusable(state);
        addButton.setEnabled(state);
        recyclerView.setVisibility((state ? View.VISIBLE : View.INVISIBLE));
        captionSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, recyclerView, e));
        adapter = new MessageAdapter(captions, this);
        // Tells RecyclerView that its own size does not change with the adapter's content, so item
        // changes need no new layout pass of the parent.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);


        // Drag flags are UP and DOWN and swipe flags are 0, so items can only be dragged
        // vertically and onSwiped is never called.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder targetViewHolder) {
                        int fromPosition = viewHolder.getAdapterPosition();
                        int toPosition = targetViewHolder.getAdapterPosition();
                        // The uids are swapped before the entries: with A (uid u0) at 0 and B (uid
                        // u1) at 1, after the swap B sits at 0 carrying u0, so onBackPressed
                        // writes B's text into row u0.
                        String uid = captions.get(fromPosition).uid;
                        String uid2 = captions.get(toPosition).uid;
                        captions.get(fromPosition).uid = uid2;
                        captions.get(toPosition).uid = uid;
                        Collections.swap(captions, fromPosition, toPosition);
                        adapter.notifyItemMoved(fromPosition, toPosition);
                        // Returning true tells ItemTouchHelper the move was applied, so it keeps
                        // tracking the drag from the new position.
                        return true;
                    }
                    // The rows are rebound once the drag ends, not at each step: a full refresh
                    // during the drag recycles the dragged row and drops it.
                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        adapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    }

                };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        //TEXT

        SQLiteOpenHelper dbHelper = CcDataDatabaseHelper.getInstance(getApplicationContext());
        captions.clear();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Creates the table on first run only; uid is the key onBackPressed uses to find each row,
        // while id is assigned by SQLite.
        String SQL_CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS new_table (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, type TEXT, time TEXT, uid TEXT )";
        db.execSQL(SQL_CREATE_DATABASE);
        String query = "SELECT * FROM new_table";
        // The query has no ORDER BY, so list order is the order SQLite returns the rows in.
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String time = CursorUtil.getColumnString(cursor, "time", 0);
            String msg = CursorUtil.getColumnString(cursor, "message", 0);
            String type = CursorUtil.getColumnString(cursor, "type", 0);
            String uid = CursorUtil.getColumnString(cursor, "uid", 0);
            // Constructor arguments are message, uid, time and then the parsed type.
            CaptionEntry caption = new CaptionEntry(msg, uid, time, Boolean.parseBoolean(type));
            captions.add(caption);
        }

        cursor.close();
        dbHelper.close();
        adapter.notifyDataSetChanged();

        //STYLES
        styles.clear();
        // Each block below passes the style configured so far to CaptionListHelper.addItem and
        // sets colors on the object it returns; the style from the last block is added directly at
        // the end.
        CustomStyle style = new CustomStyle();
        getString(R.string.this_is_default_style);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.BLACK);

        getString(R.string.transparent_bacck);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.BLACK);
        style.textColor = (Color.WHITE);

        getString(R.string.black_and_white);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.WHITE);

        getString(R.string.transparent_bacck);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.BLACK);
        style.iconResId = (R.drawable.ic_baseline_notification_important_24);
        style.iconTint = (Color.BLACK);

        getString(R.string.transparent_bacck);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.BLACK);
        style.textColor = (Color.WHITE);
        style.iconTint = (Color.WHITE);
        style.iconResId = (R.drawable.ic_baseline_notification_important_24);

        getString(R.string.black_and_white);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.WHITE);
        style.iconTint = (Color.WHITE);

        getString(R.string.transparent_bacck);
        style.iconResId = (R.drawable.ic_baseline_notification_important_24);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.BLACK);
        style.iconResId = (R.drawable.ic_baseline_not_interested_24);
        style.iconTint = (Color.BLACK);

        getString(R.string.transparent_bacck);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.BLACK);
        style.textColor = (Color.WHITE);
        style.iconTint = (Color.WHITE);
        style.iconResId = (R.drawable.ic_baseline_not_interested_24);

        getString(R.string.black_and_white);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.WHITE);
        style.iconTint = (Color.WHITE);

        getString(R.string.transparent_bacck);
        style.iconResId = (R.drawable.ic_baseline_not_interested_24);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.BLACK);
        style.iconTint = (Color.BLACK);
        style.iconResId = (R.drawable.ic_baseline_info_24);

        getString(R.string.transparent_bacck);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.BLACK);
        style.textColor = (Color.WHITE);
        style.iconTint = (Color.WHITE);
        style.iconResId = (R.drawable.ic_baseline_info_24);

        getString(R.string.black_and_white);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.WHITE);
        style.iconTint = (Color.WHITE);

        getString(R.string.transparent_bacck);
        style.iconResId = (R.drawable.ic_baseline_info_24);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        // From here the same combinations repeat with gray in place of black: gray text on a clear
        // background, or white text on gray.
        style.textColor = (Color.GRAY);

        getString(R.string.transparent_bacck);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.GRAY);
        style.textColor = (Color.WHITE);


        getString(R.string.black_and_white);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.GRAY);
        style.iconTint = (Color.GRAY);
        style.iconResId = (R.drawable.ic_baseline_notification_important_24);

        getString(R.string.transparent_bacck);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.GRAY);
        style.textColor = (Color.WHITE);
        style.iconTint = (Color.WHITE);
        style.iconResId = (R.drawable.ic_baseline_notification_important_24);

        getString(R.string.black_and_white);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.GRAY);
        style.iconTint = (Color.GRAY);
        style.iconResId = (R.drawable.ic_baseline_not_interested_24);

        getString(R.string.transparent_bacck);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.GRAY);
        style.textColor = (Color.WHITE);
        style.iconTint = (Color.WHITE);
        style.iconResId = (R.drawable.ic_baseline_not_interested_24);

        getString(R.string.black_and_white);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.TRANSPARENT);
        style.textColor = (Color.GRAY);
        style.iconTint = (Color.GRAY);

        getString(R.string.transparent_bacck);
        style.iconResId = (R.drawable.ic_baseline_info_24);
        style = CaptionListHelper.addItem(styles, style);
        style.backgroundColor = (Color.GRAY);
        style.textColor = (Color.WHITE);
        style.iconTint = (Color.WHITE);
        style.iconResId = (R.drawable.ic_baseline_info_24);

        getString(R.string.black_and_white);
        // The style configured in the block above reaches the list through this add, not through
        // addItem.
        styles.add(style);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad view is destroyed to release its resources, and nulling it keeps a second
        // onDestroy from destroying it again.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // The status bar color set below only shows when the window draws its own system bar
        // backgrounds and the status bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SharedPreferences pref = getSharedPreferences("COlOR", MODE_PRIVATE);
        // "color_id_v2" holds an index into SetColor.palette and defaults to 0. An index past
        // the end of the array, or a negative value as an opaque color is, is passed on unchanged
        // as the ARGB color.
        int color = pref.getInt("color_id_v2", 0);
        if (color >= 0 && color < SetColor.palette.length) {
            color = SetColor.palette[color];
        }
        // getDrawable can return null; the tint is then skipped and setBackground(null) clears the
        // header background.
        Drawable background = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_background);
        if (background != null) {
            background.setTint(color);
        }
        window.setStatusBarColor(color);
        findViewById(R.id.p_back).setBackground(background);
    }
}
