package app.recorder.ui;

import android.content.DialogInterface;
import android.os.Handler;

import com.selnedor.nitian.screenrecorder.RecordActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
   // 0: target is a RecordActivity, 1: target is a EffectCatalogAdapter
   public final int kind;
   public final Object target;

   @Override
   public final void onCancel(DialogInterface dialog) {
      switch(this.kind) {
         case 0:
            RecordActivity activity = (RecordActivity)this.target;
            dialog.dismiss();
            activity.resetRecordingState();
            // State is reset before recording restarts, so the new attempt starts from cleared
            // values.
            activity.startRecordingIfPermitted();
            return;
         default:
            EffectCatalogAdapter adapter = (EffectCatalogAdapter)this.target;
            Handler handler = adapter.handler;
            // Pending posts are dropped before the field is nulled; later use of adapter.handler
            // needs a null check, as here when an earlier preview is closed after a later one.
            if (handler != null) handler.removeCallbacksAndMessages(null);
            adapter.handler = null;
            dialog.dismiss();
      }
   }

   public CancelListener(RecordActivity activity) {
      this.kind = 0;
      this.target = activity;
   }

   public CancelListener(EffectCatalogAdapter adapter) {
      this.kind = 1;
      this.target = adapter;
   }
}
