/*
 * Keeps a shared SQLite helper for nit_ian.db at schema version 1. It creates a table with phy,
 * date, time and level text columns and inserts one row for each call to insertRecord.
 */
package app.recorder.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NitIanDatabaseHelper extends SQLiteOpenHelper {
   public static NitIanDatabaseHelper instance;

   public NitIanDatabaseHelper(Context context) {
      super(context, "nit_ian.db", null, 1);
   }

   public static NitIanDatabaseHelper getInstance(Context context) {
      // Created once; later calls ignore their context and return the first helper.
      NitIanDatabaseHelper current = instance;
      if (current == null) {
         instance = new NitIanDatabaseHelper(context);
      }

      return instance;
   }

   public void onCreate(SQLiteDatabase database) {
      String sql = "CREATE TABLE IF NOT EXISTS new_table (id INTEGER PRIMARY KEY AUTOINCREMENT, phy TEXT, date TEXT, time TEXT ,level TEXT )";
      database.execSQL(sql);
   }

   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }

   /**
    * The parameters run phy, date, level, time, so level comes before time here. Returns the new
    * row id, or -1 if SQLite's insert fails.
    */
   public long insertRecord(String phy, String date, String level, String time) {
      SQLiteDatabase database = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("phy", phy);
      values.put("date", date);
      values.put("level", level);
      values.put("time", time);
      return database.insert("new_table", (String)null, values);
   }
}
