/*
 * Shows a list of settings in a RecyclerView, one row per SettingItem with its name and current
 * value. Each bound row gets two OptionClickListener objects that carry the row position, one on
 * the name view and one on the value view. showOptionDialog maps a setting position to its list of
 * choices and shows them in a dialog. The choices come either from static arrays on MySettings or
 * from label arrays built from string resources in the constructor, and
 * SettingsOptionClickListener receives the tapped item.
 */
package app.recorder.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnedor.nitian.screenrecorder.MySettings;
import com.selnedor.nitian.screenrecorder.R;
import com.selnedor.nitian.screenrecorder.SettingItem;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter {
    public static int indexValue1;
    public static int indexValue10;
    public static int indexValue11;
    public static int indexValue12;
    public static int indexValue2;
    public static int indexValue3;
    public static int indexValue4;
    public static int indexValue5;
    public static int indexValue6;
    public static int indexValue7;
    public static int indexValue8;
    public static int indexValue9;
    public final String[] cameraOptions;
    public final Context context;
    public final String[] positionOptions;
    public final ArrayList<SettingItem> settings;
    public final String[] shapeOptions;
    /**
     * Dialog titles for setting positions 0 to 11, in the same order as the cases in
     * showOptionDialog.
     */
    public final String[] titles;
    public final String[] toggleOptions;

    public static class SettingViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;

        public SettingViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.valueView = (TextView) view.findViewById(R.id.value);
        }
    }

    /**
     * Builds every title and option label once from the given context's string resources.
     */
    public SettingsAdapter(ArrayList<SettingItem> settings, Context context) {
        this.settings = settings;
        this.context = context;
        this.titles = new String[]{context.getString(R.string.set_resolution), context.getString(R.string.set_frame_rate), context.getString(R.string.set_quality), context.getString(R.string.set_rotation), context.getString(R.string.set_sound_source), context.getString(R.string.set_max_d), context.getString(R.string.magic_vis), context.getString(R.string.set_cam), context.getString(R.string.cam_pos), context.getString(R.string.cam_size), context.getString(R.string.cam_sty), context.getString(R.string.set_s_o_s)};
        this.cameraOptions = new String[]{context.getString(R.string.front_cam), context.getString(R.string.back_cam), context.getString(R.string.no_cam)};
        this.positionOptions = new String[]{context.getString(R.string.top_r), context.getString(R.string.top_l), context.getString(R.string.bot_rt), context.getString(R.string.bot_lt)};
        this.shapeOptions = new String[]{context.getString(R.string.rectangular), context.getString(R.string.circular)};
        this.toggleOptions = new String[]{context.getString(R.string.disabled), context.getString(R.string.enabled)};
    }

    @Override
    public int getItemCount() {
        return this.settings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SettingViewHolder settingViewHolder = (SettingViewHolder) holder;
        // Text is set only when the position exists in settings, but the click listeners below are
        // attached either way.
        if (this.settings.size() > i) {
            settingViewHolder.nameView.setText(this.settings.get(i).name);
            settingViewHolder.valueView.setText(this.settings.get(i).value);
        }
        // The third argument tells the two listeners apart: 0 for the name view, 1 for the value
        // view.
        settingViewHolder.nameView.setOnClickListener(new OptionClickListener(this, i, 0));
        settingViewHolder.valueView.setOnClickListener(new OptionClickListener(this, i, 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row is inflated from setting_unit against the parent without being attached to it,
        // since RecyclerView attaches rows itself.
        return new SettingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.setting_unit, viewGroup, false));
    }

    /**
     * Valid positions are 0 to 11. For any other i, the method logs an error and leaves options
     * empty, and then titles[i] throws ArrayIndexOutOfBoundsException.
     */
    public final void showOptionDialog(int i) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
        View view = LayoutInflater.from(this.context).inflate(R.layout.sellecter, (ViewGroup) null);
        builder.setView(view);
        String[] options = new String[0];
        // Positions 0 to 6 and 9 use static arrays from MySettings, while 7, 8, 10 and 11 use the
        // label arrays built in the constructor. For example, i = 8 lists the four position
        // labels.
        switch (i) {
            case 0:
                options = MySettings.resolutions;
                break;
            case 1:
                options = MySettings.frameRates;
                break;
            case 2:
                options = MySettings.bitRates;
                break;
            case 3:
                options = MySettings.orientations;
                break;
            case 4:
                options = MySettings.soundSources;
                break;
            case 5:
                options = MySettings.durations;
                break;
            case 6:
                options = MySettings.overlayOptions;
                break;
            case 7:
                options = this.cameraOptions;
                break;
            case 8:
                options = this.positionOptions;
                break;
            case 9:
                options = MySettings.cameraSizes;
                break;
            case 10:
                options = this.shapeOptions;
                break;
            case 11:
                options = this.toggleOptions;
                break;
            default:
                Log.e("SSA01_SR_EC", "switch case error");
                break;
        }
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(new StringArrayAdapter(options, this.context));
        builder.setCancelable(true);
        builder.setTitle(this.titles[i]);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // The attributes are edited on the window's own LayoutParams object before show. Gravity
        // is set to 80, and the flag bit with value 2 is cleared, since -3 has every bit set
        // except that one.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = 80;
        attributes.flags &= -3;
        // The item listener is given the setting index and the dialog.
        listView.setOnItemClickListener(new SettingsOptionClickListener(this, i, dialog));
        // Canceling with back or an outside touch goes to the shared
        // DismissOnCancelListener.DISMISS.
        dialog.setOnCancelListener(DismissOnCancelListener.DISMISS);
        dialog.show();
    }
}
