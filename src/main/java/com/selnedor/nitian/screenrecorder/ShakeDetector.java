/*
 * Turns accelerometer readings into shake events. While a recording runs, each accepted shake
 * raises static stop and toggle flags on the recording service classes. Nothing happens until
 * listener is set.
 */
package com.selnedor.nitian.screenrecorder;

import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

import shake.ShakeActionHolder;

/**
 * Counts shakes from accelerometer events and, during a recording, stops it and flags a pending
 * toggle.
 */
public class ShakeDetector implements SensorEventListener {
    public ShakeCallback listener;
    public long lastShakeTime;
    public int shakeCount;

    public static interface ShakeCallback {
    }

    @Override
    public void onAccuracyChanged(Sensor s, int a) {
    }

    /**
     * Measured in g: a reading counts as a shake when total acceleration exceeds 2.7 times Earth
     * gravity.
     */
    private static final float SHAKE_THRESHOLD = 2.7f;
    private static final long MIN_SHAKE_INTERVAL = 500; //in ms
    private static final long SHAKE_TIMEOUT = 3000; //in ms

    @Override
    public void onSensorChanged(SensorEvent se) {
        if (listener != null) {
            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;
            // For example, a reading of (0, 0, 29.4) m/s² gives about 3.0 g and counts, while a
            // device at rest gives about 1.0 g.
            float gs = (float) Math.sqrt((gX * gX) + (gY * gY) + (gZ * gZ));
            if (gs > SHAKE_THRESHOLD) {
                long now = System.currentTimeMillis();
                // Readings within 500 ms of the last accepted shake are ignored, so one motion is
                // not counted twice.
                if ((lastShakeTime + MIN_SHAKE_INTERVAL) > now) {
                    return;
                }
                // After 3 s without a shake, the count restarts.
                if ((lastShakeTime + SHAKE_TIMEOUT) < now)
                    shakeCount = 0;
                lastShakeTime = now;
                shakeCount++;
                // The listener must be a ShakeActionHolder; otherwise this cast throws.
                Service service = ((ShakeActionHolder) listener).service;
                // A stop is requested on any accepted shake while recording, whatever the count.
                if (RecordingService.isRecording) {
                    RecordingService.stopPending = true;
                    RecordService.togglePending = true;
                    Toast.makeText(service.getApplicationContext(), "Saved By Shake", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
