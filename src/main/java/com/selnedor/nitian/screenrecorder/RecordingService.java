/*
 * Runs a recording whose recorder, projection, video size and timer length are put in static
 * fields before the service is created, because onCreate uses them right away. A main-thread poll
 * every 100 ms reads the static request flags and calls togglePause or stopRecording. The
 * countdown timer's ticks update the elapsed time, and the audio thread reports low memory through
 * showInsufficientRamNotice. stopRecording is guarded by recordingActive, so the poll, the timer's
 * end and onDestroy can all reach it, but only the first call tears down.
 */
package com.selnedor.nitian.screenrecorder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.recorder.ui.DateFormatUtil;
import app.recorder.ui.NitIanDatabaseHelper;
import app.recorder.ui.RecordingCountdownTimer;
import app.recorder.ui.StartFlagSetter;
import app.upload.BackgroundTask;
import shake.ShakeActionHolder;

/**
 * The recording engine, started by RecordActivity once the projection is granted. It mirrors the
 * screen onto the MediaRecorder's surface, records the played-back audio to a .pcm file when the
 * internal-audio setting is on (API 29+), counts the duration down, and acts on the pause/resume
 * (pauseTogglePending) and stop (stopPending, stopRequested, the timer's end) requests that the
 * overlay, the notification, a shake and the main screen set. Stopping stores the recording's row.
 */
public class RecordingService extends Service {
    // Requests and state shared with the overlay, the receivers and the screens.
    public static boolean isRecording = false;
    /** A stop request (overlay finish button, notification stop action, a shake). */
    public static boolean stopPending = false;
    /** A pause/resume request (overlay pause button, notification pause action). */
    public static boolean pauseTogglePending = false;
    /** A stop request from the main screen's Start/Stop control. */
    public static boolean stopRequested = false;
    /** Set once the internal-audio capture has stopped for want of memory. */
    public static boolean audioMemoryExceeded = false;
    /**
     * Cleared by togglePause when pausing, and by stopRecording before the audio thread is joined.
     */
    public static boolean isAudioThreadRunning = false;
    public static boolean callRecording = false;
    /**
     * recordingActive guards stopRecording and stopRecordingIfActive. recordingResumed is true
     * from start until a pause, true again on resume, and false after stop.
     */
    public static boolean recordingActive = false;
    public static boolean recordingResumed = false;
    public static boolean overlayActive = false;

    // Settings, stored by RecordActivity.loadSettings.
    public static int recordingMode;
    public static int frameRateIndex;
    public static int bitRateIndex;
    public static int orientationIndex;
    public static int audioMode;
    public static int durationIndex;
    public static int opacityLevel;
    public static int cameraMode;
    public static int previewPosition;
    public static int previewSize;
    public static int previewShape;
    public static int captionMode;
    public static int sensorEnabled;

    /** Display width and height in pixels, and its density. */
    public static int displayWidth;
    public static int displayHeight;
    public static int densityDpi;
    public static int videoWidth;
    public static int videoHeight;
    /**
     * Internal-audio rate in Hz, used for both the minimum buffer size and the AudioRecord format.
     */
    public static int sampleRate = 48000;

    public static int recordDurationMillis;
    /** What is left of the duration; the timer restarts from it after a pause. */
    public static long timerMillis;
    /** Milliseconds recorded so far: the overlay shows it and timed captions fire on it. */
    public static int elapsedMillis;
    public static int lastTickSecond;

    public static MediaRecorder mediaRecorder;
    public static MediaProjection mediaProjection;
    public static MediaProjectionManager projectionManager;
    public static MediaProjection.Callback recordListener;
    /**
     * Path of the video file, stored as the row's video path when the stop succeeds.
     */
    public static String outputPath;

    /**
     * Null unless internal-audio capture created its .pcm file, in which case stopRecording stores
     * "none" as the audio path.
     */
    public File audioFile;
    public int bufferSize;
    public AudioRecord audioRecord;
    public Thread audioThread;
    public VirtualDisplay virtualDisplay;
    public RecordingCountdownTimer countdownTimer;
    public SensorManager sensorManager;
    public ShakeDetector shakeDetector;
    public Handler handler;
    /**
     * This service's own pause state. togglePause acts on the old value and then flips it.
     */
    public boolean paused = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Flags left over from an earlier run are cleared so the poll below does not stop or pause
        // the new recording at once.
        stopPending = false;
        pauseTogglePending = false;
        stopRequested = false;
        audioMemoryExceeded = false;
        // The virtual display renders into the recorder's input surface, so mediaRecorder must
        // already be prepared when the service is created, and start is called only after the
        // display exists.
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder", videoWidth, videoHeight, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        recordingActive = true;
        recordingResumed = true;
        overlayActive = true;
        handler = new Handler(Looper.getMainLooper());
        // audioMode 1 is "Internal Audio (Android 10+)".
        if (audioMode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startAudioCapture();
        }
        // The timer ticks every 1000 ms and counts down from whatever timerMillis holds at this
        // point.
        countdownTimer = new RecordingCountdownTimer(this, timerMillis, 1000);
        countdownTimer.start();
        // SHAKE: 1 is enabled.
        if (sensorEnabled == 1) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            shakeDetector = new ShakeDetector();
            shakeDetector.listener = new ShakeActionHolder(this);
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        postNotification();
        // Polls the requests every 100 ms until the recording stops.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stop wins over pause: when both flags are set in one poll, the pause request is
                // ignored, and returning without reposting ends the poll.
                if (stopPending || stopRequested) {
                    stopRecording();
                    return;
                }
                if (pauseTogglePending) {
                    // The flag is cleared before togglePause so that one request toggles only
                    // once.
                    pauseTogglePending = false;
                    togglePause();
                }
                handler.postDelayed(this, 100);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means that, after the system kills the service, it is not recreated
        // without its recorder and projection.
        return Service.START_NOT_STICKY;
    }

    public void startAudioCapture() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            // createTempFile adds the start time and a unique suffix before .pcm, in the app's
            // Music files folder. If creation fails, audioFile is null, no capture starts and the
            // row later gets "none".
            audioFile = File.createTempFile("InternalAudio_" + DateFormatUtil.formatNow(new SimpleDateFormat("yyyyMMdd_HHmmss")) + "_",
                    ".pcm", getExternalFilesDir(Environment.DIRECTORY_MUSIC));
        } catch (IOException e) {
            e.printStackTrace();
            audioFile = null;
            return;
        }
        // Only playback with media, game or unknown usage is captured.
        AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build();
        audioRecord = new AudioRecord.Builder()
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(sampleRate)
                        .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                        .build())
                .setBufferSizeInBytes(bufferSize * 2)
                .setAudioPlaybackCaptureConfig(config)
                .build();
        audioRecord.startRecording();
        // StartFlagSetter is posted after the thread starts, and togglePause posts it again on
        // resume.
        audioThread = new Thread(new BackgroundTask(this));
        audioThread.start();
        handler.post(StartFlagSetter.INSTANCE);
    }

    /**
     * Called on the audio thread when the .pcm outgrows the memory that mixing it later needs.
     */
    public void showInsufficientRamNotice(final long availableMemory) {
        // This runs on the audio thread, so the toast is posted to the main handler. Memory is
        // shown in whole megabytes, for example 157286400 bytes shows as 150 MB.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "Insufficient RAM: internal audio stopped at "
                        + availableMemory / (1024 * 1024) + " MB", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void togglePause() {
        // Pausing cancels the timer while timerMillis keeps what the last tick left, so the resume
        // branch restarts from that value.
        if (!paused) {
            mediaRecorder.pause();
            isAudioThreadRunning = false;
            countdownTimer.cancel();
            recordingResumed = false;
        } else {
            mediaRecorder.resume();
            // The audio loop is restarted only when capture was set up.
            if (audioRecord != null && audioThread != null) {
                handler.post(StartFlagSetter.INSTANCE);
            }
            countdownTimer = new RecordingCountdownTimer(this, timerMillis, 1000);
            countdownTimer.start();
            recordingResumed = true;
        }
        paused = !paused;
        // The notification is reposted so its text and its first action match the new state.
        postNotification();
    }

    public void postNotification() {
        final String channelId = "ScreenRecorderRecording";
        // Notification channels exist only from API 26, so older versions skip this step and the
        // builder's channel id has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(channelId, "Recording", NotificationManager.IMPORTANCE_LOW));
        }
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pauseIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, notifyBroadCastReceiver.class), flags);
        PendingIntent stopIntent = PendingIntent.getBroadcast(this, 1, new Intent(this, finishBroadCastReceiver.class), flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_baseline_notification_important_24)
                .setContentTitle("Screen Recorder")
                .setContentText(paused ? "Recording paused" : "Recording...")
                .setOngoing(true)
                .addAction(paused ? R.drawable.ic_baseline_play_arrow_24 : R.drawable.ic_baseline_pause_24,
                        paused ? "Resume" : "Pause", pauseIntent)
                .addAction(R.drawable.ic_baseline_not_interested_24, "Stop", stopIntent);
        // The fixed id 9886 makes each post replace the previous notification, and stopRecording
        // cancels that same id.
        NotificationManagerCompat.from(this).notify(9886, builder.build());
    }

    /**
     * Stops and releases everything, stores the row, clears the flags and stops the helper
     * services.
     */
    public void stopRecording() {
        // Returns at once after the first call, since the poll, the timer's end and onDestroy may
        // each call this method.
        if (!recordingActive) {
            return;
        }
        recordingActive = false;
        // Removing every callback stops the poll and drops any pending toast or StartFlagSetter
        // before teardown.
        handler.removeCallbacksAndMessages(null);
        countdownTimer.cancel();
        if (shakeDetector != null) {
            sensorManager.unregisterListener(shakeDetector);
            shakeDetector = null;
        }
        // The flag is cleared and the thread interrupted and then joined, so the loop has finished
        // with audioRecord before it is stopped and released.
        isAudioThreadRunning = false;
        Thread thread = audioThread;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            audioThread = null;
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: the file holds no video.
            saved = false;
        }
        // Release runs whether or not stop threw, and the field is set to null so the next
        // recording must supply a new recorder.
        mediaRecorder.release();
        mediaRecorder = null;
        virtualDisplay.release();
        if (saved) {
            // The row holds the video path, the date as day/month/year, the audio path or "none",
            // and a lower-case 12-hour time such as 03:07:09 pm.
            String level = audioFile != null ? audioFile.getAbsolutePath() : "none";
            String date = DateFormatUtil.formatNow(new SimpleDateFormat("dd/MM/yyyy"));
            String time = DateFormatUtil.formatNow(new SimpleDateFormat("hh:mm:ss a", Locale.US)).toLowerCase(Locale.US);
            NitIanDatabaseHelper.getInstance(getApplicationContext()).insertRecord(outputPath, date, level, time);
        } else {
            Toast.makeText(getApplicationContext(), "Recording too short, not saved", Toast.LENGTH_SHORT).show();
        }
        // Every request flag is reset so the next recording starts with no pending request, and
        // elapsedMillis goes back to zero for the overlay.
        isRecording = false;
        stopPending = false;
        pauseTogglePending = false;
        stopRequested = false;
        recordingResumed = false;
        elapsedMillis = 0;
        // Stopping the projection ends the capture, and the projection fields are set to null so
        // the next recording must get a new one.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        recordListener = null;
        projectionManager = null;
        NotificationManagerCompat.from(this).cancel(9886);
        stopService(new Intent(this, RecordService.class));
        stopService(new Intent(this, ForegroundService.class));
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Teardown also runs when the system destroys the service, and the recordingActive guard
        // makes it do nothing after an earlier stop.
        stopRecording();
        super.onDestroy();
    }

    /**
     * Called by the countdown timer on each tick with the time left.
     */
    public static void updateTimerText(RecordingService service, long millisUntilFinished) {
        // For example, with a 60000 ms duration and 45500 ms left, elapsedMillis is 14500 and
        // lastTickSecond is 14.
        timerMillis = millisUntilFinished;
        elapsedMillis = (int) (recordDurationMillis - millisUntilFinished);
        lastTickSecond = elapsedMillis / 1000;
    }

    /**
     * Values of 9 or less, including negatives, get a leading "0". Larger values use
     * String.valueOf.
     */
    public static String formatTwoDigits(int num) {
        // For example, 7 gives "07", 12 gives "12" and -3 gives "0-3".
        return num <= 9 ? "0" + num : String.valueOf(num);
    }

    /**
     * Called when the duration runs out.
     */
    public static void stopRecordingIfActive(RecordingService service) {
        // The flag is checked first, so a timer end that comes after a manual stop does nothing.
        if (recordingActive) {
            service.stopRecording();
        }
    }
}
