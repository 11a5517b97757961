/*
 * Backs a grid with a list of StateFlag items. getView reuses a recycled cell when given one and
 * finds its views through the holder stored in the view's tag. It then shows the image only for
 * enabled items and paints the box with the item's count as a colour.
 */
package app.recorder.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnedor.nitian.screenrecorder.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    public final ArrayList<StateFlag> items;
    public final LayoutInflater inflater;

    public GridAdapter(ArrayList<StateFlag> sentences, Context context) {
        this.items = sentences;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes from grid_item are not
            // applied; the lint suppression above covers this.
            convertView = inflater.inflate(R.layout.grid_item, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.img);
            holder.box = convertView.findViewById(R.id.box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both visibilities are set explicitly because a recycled cell may carry the previous
        // item's state.
        if(items.get(position).enabled)
            holder.image.setVisibility(View.VISIBLE);
        else
            holder.image.setVisibility(View.GONE);

        holder.box.setBackgroundColor(items.get(position).count);

        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
        public LinearLayout box;
    }
}
