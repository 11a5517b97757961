/*
 * Finishes a save on the row that started it. It charges one gold coin through the adapter, swaps
 * the progress bar back for the save button and shows a Snackbar naming the target folder. It
 * touches views, so it must run on the main thread.
 */
package com.selnedor.nitian.screenrecorder;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class ShowSavedSnackbar implements Runnable {

    public final RecordingsAdapter adapter;
    public final RecordingsAdapter.ViewHolder holder;
    public final View view;

    public ShowSavedSnackbar(RecordingsAdapter recordingsAdapter, RecordingsAdapter.ViewHolder holder, View view) {

        adapter = recordingsAdapter;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        adapter.deductGoldCoin();
        holder.progressBar.setVisibility(View.GONE);
        holder.saveButton.setVisibility(View.VISIBLE);
        Snackbar.make(view, "Saved at : >>Movies>ProScreenRecorder", Snackbar.LENGTH_LONG).show();
    }
}
