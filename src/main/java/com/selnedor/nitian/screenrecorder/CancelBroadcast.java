package com.selnedor.nitian.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.recorder.ui.EffectCatalogAdapter;

/**
 * Receives the cancel tap of the download notification and marks the download as cancelled, so
 * the progress poll removes the notification.
 */
public class CancelBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EffectCatalogAdapter.cancelled = true;
    }
}
