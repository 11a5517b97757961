/*
 * Handles a pick in a setting's option dialog. It stores the picked position in the settings
 * preferences under the key for the setting index, then reloads every setting's stored position
 * into SettingsAdapter's static indexValue fields. It rebuilds the adapter's twelve rows from
 * those values and closes the dialog. The rows are built from the values just reread, so the pick
 * appears at once.
 */
package app.recorder.ui;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.selnedor.nitian.screenrecorder.MySettings;
import com.selnedor.nitian.screenrecorder.SettingItem;

public final class SettingsOptionClickListener implements AdapterView.OnItemClickListener {

    /**
     * index selects which of the twelve settings keys is written, 0 to 11.
     */
    public final SettingsAdapter owner;
    public final int index;
    public final AlertDialog dialog;

    public SettingsOptionClickListener(SettingsAdapter settingsAdapter, int index, AlertDialog dialog) {
        this.owner = settingsAdapter;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingsAdapter settingsAdapter = this.owner;
        int index = this.index;
        AlertDialog dialog = this.dialog;
        // Mode 0 is private to the app; apply() updates the in-memory preferences at once, so the
        // reread below already sees the new value even though the disk write finishes later.
        SharedPreferences.Editor edit = settingsAdapter.context.getSharedPreferences("settings", 0).edit();
        // Each case writes MySettings.settingKeys[index], so index i and position p store p under
        // key i; for example, a pick of position 1 for index 2 becomes indexValue3 = 1, and row 2
        // shows MySettings.bitRates[1].
        switch (index) {
            case 0:
                edit.putInt(MySettings.settingKeys[0], position);
                edit.apply();
                break;
            case 1:
                edit.putInt(MySettings.settingKeys[1], position);
                edit.apply();
                break;
            case 2:
                edit.putInt(MySettings.settingKeys[2], position);
                edit.apply();
                break;
            case 3:
                edit.putInt(MySettings.settingKeys[3], position);
                edit.apply();
                break;
            case 4:
                edit.putInt(MySettings.settingKeys[4], position);
                edit.apply();
                break;
            case 5:
                edit.putInt(MySettings.settingKeys[5], position);
                edit.apply();
                break;
            case 6:
                edit.putInt(MySettings.settingKeys[6], position);
                edit.apply();
                break;
            case 7:
                edit.putInt(MySettings.settingKeys[7], position);
                edit.apply();
                break;
            case 8:
                edit.putInt(MySettings.settingKeys[8], position);
                edit.apply();
                break;
            case 9:
                edit.putInt(MySettings.settingKeys[9], position);
                edit.apply();
                break;
            case 10:
                edit.putInt(MySettings.settingKeys[10], position);
                edit.apply();
                break;
            case 11:
                edit.putInt(MySettings.settingKeys[11], position);
                edit.apply();
                break;
            // An index outside 0 to 11 only logs; nothing is written, yet the rows are still
            // rebuilt and the dialog closed.
            default:
                Log.e("SSA01_SR_EC", "switch case error");
        }

        // Keys never written fall back to fixed defaults, such as 3 for the first setting, so with
        // nothing stored row 0 shows MySettings.resolutions[3].
        SharedPreferences prefs = settingsAdapter.context.getSharedPreferences("settings", 0);
        SettingsAdapter.indexValue1 = prefs.getInt(MySettings.settingKeys[0], 3);
        SettingsAdapter.indexValue2 = prefs.getInt(MySettings.settingKeys[1], 2);
        SettingsAdapter.indexValue3 = prefs.getInt(MySettings.settingKeys[2], 3);
        SettingsAdapter.indexValue4 = prefs.getInt(MySettings.settingKeys[3], 0);
        SettingsAdapter.indexValue5 = prefs.getInt(MySettings.settingKeys[4], 1);
        SettingsAdapter.indexValue6 = prefs.getInt(MySettings.settingKeys[5], 0);
        SettingsAdapter.indexValue7 = prefs.getInt(MySettings.settingKeys[6], 3);
        SettingsAdapter.indexValue8 = prefs.getInt(MySettings.settingKeys[7], 0);
        SettingsAdapter.indexValue9 = prefs.getInt(MySettings.settingKeys[8], 0);
        SettingsAdapter.indexValue10 = prefs.getInt(MySettings.settingKeys[9], 0);
        SettingsAdapter.indexValue11 = prefs.getInt(MySettings.settingKeys[10], 1);
        SettingsAdapter.indexValue12 = prefs.getInt(MySettings.settingKeys[11], 1);

        // Clearing the list and then adding at indexes 0 to 11 in order keeps row i paired with
        // titles[i] and with the value stored under settingKeys[i].
        settingsAdapter.settings.clear();
        // Each stored position indexes an options array directly, so a stored value outside its
        // array's range throws here on every rebuild.
        SettingItem settingItem = new SettingItem(settingsAdapter.titles[0], MySettings.resolutions[SettingsAdapter.indexValue1]);
        settingsAdapter.settings.add(0, settingItem);
        SettingItem settingItem2 = new SettingItem(settingsAdapter.titles[1], MySettings.frameRates[SettingsAdapter.indexValue2]);
        settingsAdapter.settings.add(1, settingItem2);
        SettingItem settingItem3 = new SettingItem(settingsAdapter.titles[2], MySettings.bitRates[SettingsAdapter.indexValue3]);
        settingsAdapter.settings.add(2, settingItem3);
        SettingItem settingItem4 = new SettingItem(settingsAdapter.titles[3], MySettings.orientations[SettingsAdapter.indexValue4]);
        settingsAdapter.settings.add(3, settingItem4);
        SettingItem settingItem5 = new SettingItem(settingsAdapter.titles[4], MySettings.soundSources[SettingsAdapter.indexValue5]);
        settingsAdapter.settings.add(4, settingItem5);
        SettingItem settingItem6 = new SettingItem(settingsAdapter.titles[5], MySettings.durations[SettingsAdapter.indexValue6]);
        settingsAdapter.settings.add(5, settingItem6);
        SettingItem settingItem7 = new SettingItem(settingsAdapter.titles[6], MySettings.overlayOptions[SettingsAdapter.indexValue7]);
        settingsAdapter.settings.add(6, settingItem7);
        // Rows 7, 8, 10 and 11 take their labels from arrays on the adapter instance; the other
        // rows use MySettings' static arrays.
        SettingItem settingItem8 = new SettingItem(settingsAdapter.titles[7], settingsAdapter.cameraOptions[SettingsAdapter.indexValue8]);
        settingsAdapter.settings.add(7, settingItem8);
        SettingItem settingItem9 = new SettingItem(settingsAdapter.titles[8], settingsAdapter.positionOptions[SettingsAdapter.indexValue9]);
        settingsAdapter.settings.add(8, settingItem9);
        SettingItem settingItem10 = new SettingItem(settingsAdapter.titles[9], MySettings.cameraSizes[SettingsAdapter.indexValue10]);
        settingsAdapter.settings.add(9, settingItem10);
        SettingItem settingItem11 = new SettingItem(settingsAdapter.titles[10], settingsAdapter.shapeOptions[SettingsAdapter.indexValue11]);
        settingsAdapter.settings.add(10, settingItem11);
        SettingItem settingItem12 = new SettingItem(settingsAdapter.titles[11], settingsAdapter.toggleOptions[SettingsAdapter.indexValue12]);
        settingsAdapter.settings.add(11, settingItem12);
        // A full refresh, since every row object was replaced.
        settingsAdapter.notifyDataSetChanged();

        // Dismissed last, after the list reflects the pick.
        dialog.dismiss();
    }


}
