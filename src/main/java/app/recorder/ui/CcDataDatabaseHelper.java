/*
 * Opens the SQLite database cc_data_v2.db at schema version 1 through a lazily created shared
 * helper. On first open it creates a table with message, type, time and uid text columns.
 */
package app.recorder.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CcDataDatabaseHelper extends SQLiteOpenHelper {
   public static CcDataDatabaseHelper instance;

   public CcDataDatabaseHelper(Context context) {
      super(context, "cc_data_v2.db", null, 1);
   }

   public static CcDataDatabaseHelper getInstance(Context context) {
      CcDataDatabaseHelper current = instance;
      // Created on the first call; later calls return that same helper whatever context they pass.
      if (current == null) {
         instance = new CcDataDatabaseHelper(context);
      }

      return instance;
   }

   public void onCreate(SQLiteDatabase database) {
      String sql = "CREATE TABLE IF NOT EXISTS new_table (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, type TEXT, time TEXT, uid TEXT )";
      database.execSQL(sql);
   }

   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }
}
