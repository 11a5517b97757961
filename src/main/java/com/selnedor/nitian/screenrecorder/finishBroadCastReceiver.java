/*
 * On a broadcast while recording, requests a stop through RecordingService's static flag and
 * removes notification 9886. When not recording, it does nothing.
 */
package com.selnedor.nitian.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

public class finishBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RecordingService.isRecording) {
            RecordingService.stopPending = true;
            NotificationManagerCompat helper = NotificationManagerCompat.from(context);
            // The null tag and the id must match those used when the notification was posted, or
            // it is not removed.
            helper.cancel(null, 9886);
        }
    }
}
