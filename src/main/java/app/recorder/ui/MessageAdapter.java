/*
 * Binds a list of CaptionEntry items to RecyclerView rows, each with a delete button handled by
 * DeleteClickListener. That listener reads the public items and context fields, removes the
 * database record and the list item, and then calls notifyDataSetChanged on this adapter. The list
 * passed to the constructor is kept by reference, so changes made through this adapter show up for
 * its owner and the other way round.
 */
package app.recorder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnedor.nitian.screenrecorder.CaptionEntry;
import com.selnedor.nitian.screenrecorder.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter over CaptionEntry messages. Each row shows the message, its time and which
 * trigger mode is active, plus a delete button.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<CaptionEntry> items;
    public final Context context;

    /**
     * Keeps the caller's list and context without copying them.
     */
    public MessageAdapter(ArrayList<CaptionEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, since
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_item, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only MessageViewHolder instances.
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        // type (show by time) enables the time fields and the "by time" label and disables the "by button"
        // label, so exactly one mode label is enabled.
        boolean enable = items.get(position).type;
        viewHolder.timeView.setEnabled(enable);
        viewHolder.timeTextView.setEnabled(enable);
        viewHolder.showByTimeView.setEnabled(enable);
        viewHolder.showByButtonView.setEnabled(!enable);
        viewHolder.messageView.setText(items.get(position).message);
        // The time is shown as its plain String.valueOf text, even when the time fields are
        // disabled.
        viewHolder.timeView.setText(String.valueOf(items.get(position).time));
        // A new listener is made on every bind and captures this bind's position.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder  {
        public TextView messageView;
        public TextView timeTextView;
        public TextView timeView;
        public ImageButton deleteButton;
        public TextView showByTimeView;
        public TextView showByButtonView;

        /**
         * Looks up each row view once per holder, so binds only set values.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message);
            timeView = itemView.findViewById(R.id.time);
            showByTimeView = itemView.findViewById(R.id.show_by_time);
            showByButtonView = itemView.findViewById(R.id.show_by_button);
            timeTextView = itemView.findViewById(R.id.text_time);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }
}
