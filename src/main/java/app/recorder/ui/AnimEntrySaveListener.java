/*
 * Saves a new entry when the dialog button is pressed. It builds a CaptionEntry from the
 * activity's current selection and from the dialog's name field and switch, and shows it in the
 * activity's list at once. It then writes a row for the entry to anim_table through AnimDbHelper.
 */
package app.recorder.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.selnedor.nitian.screenrecorder.AnimActivity;
import com.selnedor.nitian.screenrecorder.CaptionEntry;

import java.util.Calendar;

public final class AnimEntrySaveListener implements DialogInterface.OnClickListener {
    public final AnimActivity activity;
    public final EditText nameInput;
    public final SwitchCompat notifySwitch;

    public AnimEntrySaveListener(AnimActivity animActivity, EditText editText, SwitchCompat switchCompat) {
        this.activity = animActivity;
        this.nameInput = editText;
        this.notifySwitch = switchCompat;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AnimActivity activity = this.activity;
        EditText editText = this.nameInput;
        SwitchCompat switchCompat = this.notifySwitch;

        // The dialog is dismissed first, so it is already closed even if a later step throws.
        dialog.dismiss();
        Calendar instance = Calendar.getInstance();
        // The moment of the save in milliseconds, so entries saved at different moments get
        // different uids.
        String uid = String.valueOf(instance.getTimeInMillis());
        CaptionEntry colorOption = new CaptionEntry(activity.selectedTitle, uid, editText.getText().toString(), switchCompat.isChecked());
        colorOption.message = activity.selectedName;
        // The list and adapter change before the write, so the entry shows even when insert fails,
        // which insert reports by returning -1.
        activity.entries.add(colorOption);
        activity.adapter.notifyDataSetChanged();
        SQLiteOpenHelper helper = AnimDbHelper.getInstance(activity.getApplicationContext());
        String message = colorOption.message;
        // The stored row takes message, type and time from the entry as built, with type written
        // as text.
        String type = String.valueOf(colorOption.type);
        String time = colorOption.time;
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("type", type);
        values.put("uid", uid);
        values.put("time", time);
        writableDatabase.insert("anim_table", null, values);
        helper.close();
    }
}
