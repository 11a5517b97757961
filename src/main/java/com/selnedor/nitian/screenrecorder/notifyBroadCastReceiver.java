/*
 * On a broadcast while recording, raises the pause-toggle flag on RecordingService and the toggle
 * flag on RecordService. When not recording, it does nothing.
 */
package com.selnedor.nitian.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class notifyBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RecordingService.isRecording) {
            RecordingService.pauseTogglePending = true;
            RecordService.togglePending = true;
        }
    }
}
