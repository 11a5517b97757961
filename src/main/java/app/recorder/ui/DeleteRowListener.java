/*
 * Deletes one AnimAdapter entry when its row's delete button is tapped. The anim_table rows with
 * that entry's uid are removed through AnimDbHelper, then the entry leaves the shared list and the
 * whole list is redrawn.
 */
package app.recorder.ui;

import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

public class DeleteRowListener implements View.OnClickListener {
    public final AnimAdapter adapter;
    public final int position;

    public DeleteRowListener(AnimAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SQLiteOpenHelper helper = AnimDbHelper.getInstance(this.adapter.context);
        String uid = this.adapter.items.get(position).uid;
        helper.getWritableDatabase().delete("anim_table", "uid =?", new String[]{uid});
        // Closes the shared helper; a later getWritableDatabase call on it opens the database
        // again.
        helper.close();
        // Removed at the position captured when the row was bound.
        this.adapter.items.remove(position);
        this.adapter.notifyDataSetChanged();
    }
}
