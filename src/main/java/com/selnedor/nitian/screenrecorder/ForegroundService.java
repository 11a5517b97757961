/*
 * Runs as a started service, not a bound one, that on Android 8.0 and later puts itself in the
 * foreground with a fixed notification; onDestroy takes the notification down again.
 */
package com.selnedor.nitian.screenrecorder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class ForegroundService extends Service {
    public ForegroundService() {
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Jordan","40");
        // Notification channels exist only from API 26, so on older versions the service stays in
        // the background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            final String CHANNEL_ID = "ScreenRecorderProF";
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Notification",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            // Creating a channel whose id already exists adds no second channel, so repeating this
            // on each start is harmless.
            getSystemService(NotificationManager.class).createNotificationChannel(channel);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(this,CHANNEL_ID);
            notification.setSmallIcon(R.drawable.ic_baseline_notification_important_24);
            notification.setContentTitle("Screen Recorder");
            notification.setContentText("recording is starting or started...");
            notification.setLargeIcon(null);

            // The notification id passed to startForeground must not be 0.
            startForeground(1, notification.build());
            Log.d("Jordan","53");
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
