/*
 * Deletes one message row: removes the record with the row's uid from the "new_table" database
 * table, then drops the item from the adapter's list and redraws the list.
 */
package app.recorder.ui;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

public class DeleteClickListener implements View.OnClickListener {
    public final MessageAdapter adapter;
    public final int position;

    public DeleteClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SQLiteOpenHelper dbHelper = CcDataDatabaseHelper.getInstance(adapter.context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = "uid =?";
        // The uid is read before the list removal below, because removing the item shifts every
        // later element down by one.
        String[] args = {adapter.items.get(position).uid};
        db.delete("new_table", whereClause, args);
        dbHelper.close();
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
