/*
 * Feeds a RecyclerView of saved recordings. Each row shows a Recording's date, time, size,
 * duration and thumbnail, and its buttons get listener objects that receive this adapter and the
 * row holder so they can call back into it. A gold-coin balance is shared through the static
 * getCoins.gold: it is reloaded from the "settings" preferences on every bind, and deductGoldCoin
 * decrements it and writes it back. saveToMovies copies a recording into a public Movies
 * subfolder. ShowSavedSnackbar ends that flow by charging a coin, restoring the row's buttons and
 * showing a confirmation.
 */
package com.selnedor.nitian.screenrecorder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.recorder.ui.ActionClickListener;
import app.recorder.ui.DateFormatUtil;
import app.recorder.ui.DialogClickListener;
import app.recorder.ui.RecordingClickListener;

public class RecordingsAdapter extends RecyclerView.Adapter {

    public final ArrayList<Recording> recordings;
    public final Context context;

    public RecordingsAdapter(ArrayList<Recording> recordings, Context context) {
        // The adapter holds the caller's list itself, so any change to that list must be followed
        // by a notify call on this adapter.
        this.recordings = recordings;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The package name is used as the FileProvider authority, so a provider with exactly that
        // authority must be declared. getUriForFile throws IllegalArgumentException when the path
        // lies outside the provider's configured roots.
        String authority = context.getPackageName();
        Uri uri = FileProvider.getUriForFile(context, authority, new File(recordings.get(holder.getAdapterPosition()).path));
        SharedPreferences sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Refreshes the shared balance from storage on each bind so the listeners created below
        // see the stored value. It defaults to 1 when no GOLD key has been written yet.
        getCoins.gold = sharedPreferences.getLong("GOLD", 1);
        // The same listener class serves the save button with 0 and the audio label with 1, which
        // lets it tell the two controls apart.
        holder.saveButton.setOnClickListener(new RecordingClickListener(this, holder, 0));
        holder.sizeText.setText(recordings.get(holder.getAdapterPosition()).size);
        holder.durationText.setText(recordings.get(holder.getAdapterPosition()).duration);
        ActionClickListener shareListener = new ActionClickListener(this, uri);
        holder.shareButton.setOnClickListener(shareListener);
        // Every branch sets visibility because rows are recycled. A .pcm audio path gives a
        // clickable label, a .m4a path gives an informational disabled one, and anything else
        // hides it, so text from a previous row never lingers.
        if (recordings.get(holder.getAdapterPosition()).audioPath.contains(".pcm")) {
            holder.internalAudioText.setVisibility(View.VISIBLE);
            holder.internalAudioText.setText("Click Here ONLY IF Failed To Mix Internal Audio");
            holder.internalAudioText.setClickable(true);
            holder.internalAudioText.setEnabled(true);
        } else if (recordings.get(holder.getAdapterPosition()).audioPath.contains(".m4a")) {
            holder.internalAudioText.setVisibility(View.VISIBLE);
            holder.internalAudioText.setText("This Video is Recorded With Internal Audio/System Sounds");
            holder.internalAudioText.setClickable(false);
            holder.internalAudioText.setEnabled(false);
        } else {
            holder.internalAudioText.setVisibility(View.GONE);
        }
        // The listener is attached in all three cases, but Android delivers no click to a label
        // that is disabled or gone.
        holder.internalAudioText.setOnClickListener(new RecordingClickListener(this, holder, 1));
        holder.deleteButton.setOnClickListener(new ActionClickListener(this, holder));
        holder.dateText.setText(recordings.get(holder.getAdapterPosition()).date);
        holder.timeText.setText(recordings.get(holder.getAdapterPosition()).time);
        // Tapping the thumbnail uses the same content Uri that the share listener receives.
        holder.thumbnail.setOnClickListener(new RecordingClickListener(this, uri));
        holder.thumbnail.setImageBitmap(recordings.get(holder.getAdapterPosition()).thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Shows the shared chooser layout with its list hidden. Only the title, the message and a
     * button that hands the tapped row view to DialogClickListener remain.
     */
    public final void showInsufficientCoinsDialog(View holder_view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.sellecter, null);
        alert.setView(layout);
        layout.findViewById(R.id.list).setVisibility(View.GONE);
        alert.setCancelable(true);
        alert.setTitle("Insufficient Gold Coins");
        alert.setMessage("For sharing content you need at least 1 gold coin");
        alert.setPositiveButton("Get More Coins", new DialogClickListener(holder_view));
        Dialog dialog = alert.create();
        alert.setOnCancelListener(DialogInterface::dismiss);
        dialog.show();
    }

    public final void animateButton(ImageButton bn) {
        // Clearing first makes a repeated tap restart the bounce from the beginning instead of
        // leaving the running animation in place.
        bn.clearAnimation();
        bn.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_anim));
    }

    public final void saveToMovies(String path) throws IOException {
        File fp1 = new File(path);
        // The yyyyMMdd_HHmmss stamp has one-second resolution, so two saves in the same second
        // target the same name. createNewFile then returns false, the file still exists, and the
        // copy below overwrites it.
        String timestamp = DateFormatUtil.formatNow(new SimpleDateFormat("yyyyMMdd_HHmmss"));
        String output = "ScreenRecording_" + timestamp + ".mp4";
        // mkdir creates only the last folder, so the public Movies directory must already exist. A
        // failure here is only logged, and the method carries on.
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ProScreenRecorder");
        boolean wasSuccessful = true;
        if (!root.exists()) {
            try {
                wasSuccessful = root.mkdir();
            } catch (SecurityException e) {
                String m = e.getLocalizedMessage();
                Log.d("RecorderLog", "170 " + m);
            }
        }
        if (!wasSuccessful)
            Log.d("RecorderLog", "174");
        File fp2 = new File(root, output);
        boolean success = fp2.createNewFile();
        Log.d("RecorderLog", success + "_162");
        // The copy runs only when both the source and the destination exist; otherwise the method
        // returns without copying.
        if (fp1.exists() && fp2.exists()) {
            Log.d("RecorderLog", "165");
            try (InputStream is = new FileInputStream(fp1)) {
                Log.d("RecorderLog", "167");
                try (OutputStream os = new FileOutputStream(fp2)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    Log.d("RecorderLog", "171");
                    // read returns -1 at end of stream, which ends the loop, and data moves in
                    // 1024-byte chunks. Both streams close even when an IOException propagates to
                    // the caller.
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                }
            }

        }
    }

    /**
     * Decrements the in-memory balance at once and persists it with apply, which writes
     * asynchronously. There is no floor here, so a balance of 0 becomes -1 unless callers check
     * first.
     */
    public final void deductGoldCoin() {
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        getCoins.gold = getCoins.gold - 1;
        editor.putLong("GOLD", getCoins.gold);
        editor.apply();
    }

    /**
     * Looks up each row's views once per inflated row. progressBar is not touched during binding
     * and is hidden again by ShowSavedSnackbar after a save.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText, timeText;
        public ImageButton shareButton, deleteButton, saveButton;
        public TextView durationText, sizeText;
        public ImageView thumbnail;
        public ProgressBar progressBar;
        public TextView internalAudioText;

        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date);
            timeText = itemView.findViewById(R.id.time);
            thumbnail = itemView.findViewById(R.id.video);
            shareButton = itemView.findViewById(R.id.share);
            deleteButton = itemView.findViewById(R.id.delete);
            durationText = itemView.findViewById(R.id.duration);
            sizeText = itemView.findViewById(R.id.size);
            saveButton = itemView.findViewById(R.id.save);
            progressBar = itemView.findViewById(R.id.progress);
            internalAudioText = itemView.findViewById(R.id.internal_audio);
        }

    }
}
