/*
 * Repeatedly checks a MainActivity's loading and reloading flags on a Handler and refreshes its
 * record list when a reload is pending.
 */
package app.recorder.ui;

import android.os.Handler;

import com.selnedor.nitian.screenrecorder.MainActivity;

public class BannerPollingTask implements Runnable {
   public final MainActivity activity;
   public final Handler handler;

   public BannerPollingTask(MainActivity activity, Handler handler) {
      this.activity = activity;
      this.handler = handler;
   }

   public void run() {
      MainActivity host = this.activity;
      if (!host.loading) {
         if (host.reloading) {
            host.reloading = false;
            host.recordAdapter.notifyDataSetChanged();
         }

         // Reposting itself keeps the check running every 500 ms; once loading is true nothing is
         // reposted, so the chain ends.
         this.handler.postDelayed(this, 500L);
      }

   }
}
