/*
 * Fills the activity's item list from AnimActivity.loadItems and shows it through an
 * EffectCatalogAdapter in the list view. On a swipe it refills that same list and then posts a
 * RefreshTask to the swipe view. The schedule button is handled by a ScreenClickListener.
 */
package com.selnedor.nitian.screenrecorder;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.recorder.ui.AnimationItem;
import app.recorder.ui.EffectCatalogAdapter;
import app.recorder.ui.RefreshTask;
import app.recorder.ui.ScreenClickListener;

/**
 * The effects catalogue: a tap on a row downloads the effect or previews it once downloaded.
 * Pulling the list refreshes the downloaded marks; the button opens the schedule (AnimActivity).
 */
public class SetAnim extends AppCompatActivity {
    public static int defaultIndex = 0;
    /**
     * The refresh empties and refills this list in place, so it stays the same object that was
     * handed to the adapter.
     */
    public ArrayList<AnimationItem> items = new ArrayList<>();
    public EffectCatalogAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_anim);
        items.addAll(AnimActivity.loadItems(this));
        adapter = new EffectCatalogAdapter(items, this);
        ListView list = findViewById(R.id.recycler_view);
        list.setAdapter(adapter);
        final SwipeRefreshLayout swipe = findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first stops loadItems' results from being appended after the old rows,
                // which would list every entry twice.
                items.clear();
                items.addAll(AnimActivity.loadItems(SetAnim.this));
                // Posting to the swipe view runs the RefreshTask on the main thread after this
                // callback returns.
                swipe.post(new RefreshTask(SetAnim.this, swipe, adapter));
            }
        });
        findViewById(R.id.open_schedule).setOnClickListener(new ScreenClickListener(this));
    }
}
