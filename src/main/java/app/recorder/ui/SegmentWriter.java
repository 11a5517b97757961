/*
 * Records one finished download segment of an effect set. On a successful task it stores the file
 * path and segment index as a row in the set's own table, saves the last stored index in the
 * anim_pref preferences, and bumps the adapter's shared counter. When the final segment arrives it
 * also marks the set complete and clears the static downloading flag.
 */
package app.recorder.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.Objects;

/**
 * Does nothing unless task.isSuccessful() returns true; otherwise no row, preference or counter changes.
 */
public final class SegmentWriter implements OnCompleteListener {
   public final EffectCatalogAdapter host;
   public final int segmentCount;
   public final File file;
   public final int index;
   public final String tableName;

   @Override
   public final void onComplete(Task task) {
      EffectCatalogAdapter host = this.host;
      int segmentCount = this.segmentCount;
      File file = this.file;
      int index = this.index;
      String tableName = this.tableName;
      // Throws NullPointerException at once if no adapter was given.
      Objects.requireNonNull(host);
      if (task.isSuccessful()) {
         SQLiteOpenHelper helper = ImageDataDbHelper.getInstance(host.context);
         Context context = host.context;
         SharedPreferences.Editor editor = context.getSharedPreferences("anim_pref", 0).edit();
         // Keys come from the table name: for table waves, the index is saved under iwaves and
         // completion under bwaves.
         editor.putInt("i" + tableName, index);
         String path = file.toString();
         String indexText = String.valueOf(index);
         SQLiteDatabase writableDatabase = helper.getWritableDatabase();
         ContentValues values = new ContentValues();
         values.put("file", path);
         values.put("srn", indexText);
         writableDatabase.insert(tableName, null, values);
         // The last segment marks the whole set as stored
         if (index == segmentCount - 1) {
            // With segmentCount 4, only index 3 sets this flag, whether or not indexes 0 to 2 have
            // finished.
            editor.putBoolean("b" + tableName, true);
            EffectCatalogAdapter.downloading = false;
         }

         EffectCatalogAdapter.uploadedCount++;
         editor.apply();
         helper.close();
      }

   }

   public SegmentWriter(
      EffectCatalogAdapter host,
      int segmentCount,
      File file,
      int index,
      String tableName
   ) {
      this.host = host;
      this.segmentCount = segmentCount;
      this.file = file;
      this.index = index;
      this.tableName = tableName;
   }
}
