package app.recorder.ui;

import android.database.Cursor;

public final class CursorUtil {
    /**
     * A missing column gives index -1, so defaultColumn is read instead. For example, with
     * defaultColumn 0 a missing column reads column 0.
     */
    public static String getColumnString(Cursor cursor, String columnName, int defaultColumn) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.getString(columnIndex >= 0 ? columnIndex : defaultColumn);
    }
}
