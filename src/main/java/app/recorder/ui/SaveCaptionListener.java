/*
 * Builds a caption entry from the dialog's message, time and time switch, keys it by the current
 * time in milliseconds, then adds it to ClosedCaption's shared list, refreshes the activity's
 * adapter and writes the same values as a row of the caption database.
 */
package app.recorder.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.selnedor.nitian.screenrecorder.ClosedCaption;
import com.selnedor.nitian.screenrecorder.CaptionEntry;

import java.util.Calendar;

/**
 * Saves a new caption from the dialog to the in-memory list and to new_table, as
 * AnimEntrySaveListener does for an effect.
 */
public final class SaveCaptionListener implements DialogInterface.OnClickListener {
    public final ClosedCaption activity;
    public final EditText messageInput;
    public final EditText timeInput;
    public final SwitchCompat timeSwitch;

    public SaveCaptionListener(ClosedCaption activity, EditText messageInput, EditText timeInput, SwitchCompat timeSwitch) {
        this.activity = activity;
        this.messageInput = messageInput;
        this.timeInput = timeInput;
        this.timeSwitch = timeSwitch;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Calendar instance = Calendar.getInstance();
        // The uid is the click time in milliseconds written as decimal text, and the same string
        // goes to both the entry and the row.
        String uid = String.valueOf(instance.getTimeInMillis());
        CaptionEntry colorOption = new CaptionEntry(messageInput.getText().toString(), uid, timeInput.getText().toString(), timeSwitch.isChecked());
        // The style picked in the dialog is set only on the in-memory entry, because the row below
        // has no column for it.
        colorOption.styleIndex = activity.selectedIndex;
        ClosedCaption.captions.add(colorOption);
        activity.adapter.notifyDataSetChanged();
        SQLiteOpenHelper helper = CcDataDatabaseHelper.getInstance(activity.getApplicationContext());
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("message", colorOption.message);
        // type is stored as the text "true" or "false", which is what String.valueOf gives for the
        // switch state.
        values.put("type", String.valueOf(colorOption.type));
        values.put("uid", uid);
        values.put("time", colorOption.time);
        writableDatabase.insert("new_table", null, values);
        helper.close();
    }
}
