/*
 * Hides a layout from a posted callback, but only while its MainActivity is still alive.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.selnedor.nitian.screenrecorder.MainActivity;

public class HideLayoutTask implements Runnable {
   public final MainActivity activity;
   public final LinearLayout layout;

   public HideLayoutTask(MainActivity activity, LinearLayout layout) {
      this.activity = activity;
      this.layout = layout;
   }

   public void run() {
      // The change is skipped when the activity is finishing or destroyed, so views of a closed
      // screen are not touched.
      if (this.activity.getApplicationContext() != null
         && !this.activity.isDestroyed()
         && !this.activity.isFinishing()) {
         this.layout.setVisibility(View.GONE);
      }

   }
}
