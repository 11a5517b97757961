/*
 * Shows each string of an array as a button's label, one row per element, and reuses a recycled
 * row's button through the holder kept in its tag.
 */
package app.recorder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.selnedor.nitian.screenrecorder.R;

public class StringArrayAdapter extends BaseAdapter {
    /**
     * Positions map straight to array indexes, and getItemId returns the position itself.
     */
    public String[] items;
    public Context context;

    public StringArrayAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the layout root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.button, null);
            holder = new ViewHolder();
            holder.button = convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set the button text from the array
        holder.button.setText(items[position]);

        // A recycled view comes back with only its button text replaced.
        return convertView;
    }

    public class ViewHolder {
        public Button button;
    }
}
