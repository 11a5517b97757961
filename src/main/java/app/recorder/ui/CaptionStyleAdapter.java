/*
 * Shows a list of CustomStyle values as sample rows. onCreateViewHolder inflates custom_cc_item,
 * and its ViewHolder remembers the layout's own text and text colour. onBindViewHolder applies
 * each set field of a style to the row and restores the layout's look for fields left at the unset
 * marker. Background, text colour, icon visibility and text are all reset on each bind because
 * recycled rows would otherwise keep an earlier style.
 */
package app.recorder.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnedor.nitian.screenrecorder.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class CaptionStyleAdapter extends RecyclerView.Adapter {

    public final ArrayList<CustomStyle> captions;
    public final Context context;

    public CaptionStyleAdapter(ArrayList<CustomStyle> sentences, Context context) {
        captions = sentences;
        this.context = context;
    }

    public int getItemCount() {
        return captions.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }



    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CustomStyle caption = captions.get(position);
        Drawable background = ContextCompat.getDrawable(context, R.drawable.edit_text);

        // Must equal the unset marker in CustomStyle; a style field holding it keeps the row's
        // default look.
        int defaultValue = -9886;

        // A set background colour tints the edit_text drawable, keeping its shape, or fills the
        // row with a flat colour when the drawable can't be loaded; an unset colour clears the
        // background.
        if (caption.backgroundColor != defaultValue) {
            if (background != null) {
                background.setTint(caption.backgroundColor);
                viewHolder.parentLayout.setBackground(background);
            } else {
                viewHolder.parentLayout.setBackgroundColor(caption.backgroundColor);
            }
        } else {
            viewHolder.parentLayout.setBackground(null);
        }

        // Hidden first so that a recycled row's old icon doesn't show for a style with no icon.
        // With a tint, the tinted drawable becomes the view's background; without one, the
        // resource is set as its image.
        viewHolder.iconView.setVisibility(View.GONE);
        if (caption.iconResId != defaultValue) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            background = ContextCompat.getDrawable(context, caption.iconResId);
            if (background != null) {
                if (caption.iconTint != defaultValue) {
                    background.setTint(caption.iconTint);
                    viewHolder.iconView.setBackground(background);
                }
                else
                    viewHolder.iconView.setImageResource(caption.iconResId);
            } else {
                viewHolder.iconView.setImageResource(caption.iconResId);
            }
        }

        if (caption.textColor != defaultValue) {
            viewHolder.messageText.setTextColor(caption.textColor);
        } else {
            // Restores the colours read at inflation, since a recycled row may still carry an
            // earlier style's colour.
            viewHolder.messageText.setTextColor(viewHolder.textColors);
        }

        // Row 0 always shows the dont_want_use_custom_styl string, whatever its style holds. The
        // other rows show the layout's sample text.
        if(position==0)
            viewHolder.messageText.setText(R.string.dont_want_use_custom_styl);
        else
            viewHolder.messageText.setText(viewHolder.sampleText);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cc_item, parent, false);
        return new ViewHolder(view);
    }

    // ViewHolder class for the items
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public ImageView iconView;
        public LinearLayout parentLayout;
        // the layout's own text and text colour, for the rows whose style leaves them unset
        public CharSequence sampleText;
        public ColorStateList textColors;

        public ViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message);
            // Read here, before any bind, because onBindViewHolder overwrites this text and colour
            // on the same view.
            sampleText = messageText.getText();
            textColors = messageText.getTextColors();
                    iconView = itemView.findViewById(R.id.icon);
            parentLayout = itemView.findViewById(R.id.parent);
        }
    }
}
