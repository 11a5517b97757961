/*
 * Opens the anim_data_v2.db SQLite database at version 1 and creates anim_table, which stores each
 * entry's message, type, time and uid as text. getInstance hands out one lazily created helper
 * kept in a static field.
 */
package app.recorder.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AnimDbHelper extends SQLiteOpenHelper {
    public static AnimDbHelper instance;

    public AnimDbHelper(Context context) {
        super(context, "anim_data_v2.db", null, 1);
    }

    public static AnimDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnimDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes creation harmless when the table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS anim_table (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, type TEXT, time TEXT, uid TEXT )");
    }

    /**
     * Empty, so raising the version leaves the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
