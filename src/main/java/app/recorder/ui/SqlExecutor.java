/*
 * Runs an SQL statement, then returns a new StringBuilder holding currentTable; execSQL errors
 * propagate as exceptions.
 */
package app.recorder.ui;

import android.database.sqlite.SQLiteDatabase;

public final class SqlExecutor {

    public static StringBuilder execAndAppend(SQLiteDatabase db, String sql, String currentTable) {
        db.execSQL(sql);
        return new StringBuilder().append(currentTable);
    }
}
