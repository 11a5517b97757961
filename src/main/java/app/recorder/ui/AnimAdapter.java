/*
 * Shows a list of CaptionEntry items in RecyclerView rows, enabling either the timed fields or the
 * button field according to each entry's type flag. Each row's delete button is wired to a
 * DeleteRowListener that removes entries from the same items list and redraws it.
 */
package app.recorder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnedor.nitian.screenrecorder.CaptionEntry;
import com.selnedor.nitian.screenrecorder.R;

import java.util.ArrayList;

/**
 * Adapter over scheduled effects. getItemCount() returns the count, onCreateViewHolder inflates
 * anim_item rows, and onBindViewHolder binds one row.
 */
public class AnimAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Assigned straight from the constructor argument; DeleteRowListener removes entries from this
     * list.
     */
    public final ArrayList<CaptionEntry> items;

    public static class AnimViewHolder extends RecyclerView.ViewHolder {
        public TextView message;
        public TextView time;
        public TextView showByTime;
        public TextView showByButton;
        public TextView textTime;
        public ImageButton deleteButton;
        public TextView info;

        public AnimViewHolder(View view) {
            super(view);
            this.message = (TextView) view.findViewById(R.id.message);
            this.time = (TextView) view.findViewById(R.id.time);
            this.showByTime = (TextView) view.findViewById(R.id.show_by_time);
            this.showByButton = (TextView) view.findViewById(R.id.show_by_button);
            this.textTime = (TextView) view.findViewById(R.id.text_time);
            this.deleteButton = (ImageButton) view.findViewById(R.id.delete);
            this.info = (TextView) view.findViewById(R.id.info);
        }
    }

    public AnimAdapter(ArrayList<CaptionEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AnimViewHolder holder = (AnimViewHolder) viewHolder;
        // When type is true, the time, time label, show-by-time and info views are enabled and
        // show-by-button is disabled; false does the opposite.
        holder.time.setEnabled(this.items.get(position).type);
        holder.textTime.setEnabled(this.items.get(position).type);
        holder.showByTime.setEnabled(this.items.get(position).type);
        holder.info.setEnabled(this.items.get(position).type);
        holder.showByButton.setEnabled(!this.items.get(position).type);
        holder.message.setText(this.items.get(position).message);
        // time is turned into text with String.valueOf, so it shows in its default string form.
        holder.time.setText(String.valueOf(this.items.get(position).time));
        // The listener keeps the position as it was at bind time; the position is not read again
        // at click time.
        holder.deleteButton.setOnClickListener(new DeleteRowListener(this, position));
    }

    /**
     * Overridden with an empty body, so attaching to a RecyclerView runs no code here.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself. Every viewType gets the same
        // anim_item layout.
        return new AnimViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.anim_item, parent, false));
    }
}
