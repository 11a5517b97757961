/*
 * Runs the recording pipeline under Robolectric. RecordActivity asks for screen-capture consent,
 * and RESULT_OK starts RecordingService, whose recorder, virtual display, countdown timer, shake
 * detector and pcm capture thread the tests reach directly; RecordService is the overlay with its
 * buttons. The tests drive stop, pause and resume, shake, timer, settings and failure paths. They
 * check the static flags on RecordingService, the services that were stopped, and the rows that
 * MainActivity reads back. Because much of this state is static, setUp resets it, the caption
 * lists and both database helper singletons before each test.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.recorder.ui.CcDataDatabaseHelper;
import app.recorder.ui.NitIanDatabaseHelper;
import app.upload.BackgroundTask;

@RunWith(RobolectricTestRunner.class)
public class RecordingFlowTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RecordingService.isRecording = false;
        RecordingService.stopPending = false;
        RecordingService.pauseTogglePending = false;
        RecordingService.stopRequested = false;
        RecordingService.callRecording = false;
        RecordingService.mediaRecorder = null;
        RecordingService.mediaProjection = null;
        RecordService.captionTexts.clear();
        RecordService.captionItems.clear();
        NitIanDatabaseHelper.instance = null;
        TestFolders.reset();
        CcDataDatabaseHelper.instance = null;
        // Camera and microphone permissions and the overlay permission are granted so that checks
        // for them succeed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is registered so the shake detector has a default sensor to listen on;
        // the shake test looks it up with getDefaultSensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The capture device blocks for a while on each read, as a real one does.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // A 5 ms sleep per read paces the capture thread, so a 100 ms real sleep
                    // yields about twenty reads.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Re-sets the interrupt flag so the capture thread, which tests interrupt to
                    // end it, still sees the interrupt after the sleep swallowed it.
                    Thread.currentThread().interrupt();
                }
                // Every sample is 0x1234; the pcm test expects the file to start with bytes 0x34
                // then 0x12.
                for (int i = 0; i < size; i++) data[offset + i] = 0x1234;
                return size;
            }
        });
    }

    /**
     * Returns an editor on the "settings" preferences; callers must commit for the service to see
     * the values.
     */
    SharedPreferences.Editor settings() {
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** RecordActivity through the screen-capture consent to the RecordingService it starts. */
    RecordingService startRecording() {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // The consent intent is the one started for result; answering it with RESULT_OK and an
        // empty data intent makes the activity start its services.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        Intent started;
        // Several services may be started; the queue is drained until the RecordingService intent
        // appears, and the service is built from that same intent so it sees its extras.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(RecordingService.class.getName())) {
                RecordingService service = Robolectric.buildService(RecordingService.class, started).create().get();
                // Only create() is run on the service, and 10 ms of looper time lets work posted
                // during it run.
                idle(10);
                return service;
            }
        }
        throw new AssertionError("RecordingService was not started");
    }

    /**
     * Each call consumes the stopped-service queue, so a later call returns only services stopped
     * since.
     */
    List<String> stoppedServices() {
        List<String> names = new ArrayList<>();
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            names.add(stopped.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Counts all rows in the recordings table, used to check that a stop stored exactly one row
     * per recording.
     */
    int rows() {
        return NitIanDatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT * FROM new_table", null).getCount();
    }

    @Test
    public void startToStopStoresTheRowShownFirstOnTheMainScreen() {
        // An older row is inserted first, so the new recording must sort ahead of it at position
        // 0.
        String older = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "older.mp4").getPath();
        NitIanDatabaseHelper.getInstance(app).insertRecord(older, "01/01/2024", "none", "10:00:00 am");
        RecordingService service = startRecording();
        assertTrue(RecordingService.isRecording);
        DisplayMetrics mirrored = new DisplayMetrics();
        service.virtualDisplay.getDisplay().getRealMetrics(mirrored);
        assertEquals(RecordingService.videoWidth, mirrored.widthPixels);
        String video = RecordingService.outputPath;
        assertTrue(video.endsWith(".mp4"));
        // Robolectric does not run services from startService intents, so the overlay is created
        // by hand.
        RecordService overlay = Robolectric.buildService(RecordService.class).create().get();
        overlay.finishButton.performClick();
        idle(200);
        assertFalse(RecordingService.isRecording);
        assertNull(RecordingService.mediaProjection);
        assertNull(RecordingService.mediaRecorder);
        // Stopping must end both the overlay and the foreground service.
        List<String> stopped = stoppedServices();
        assertTrue(stopped.contains(RecordService.class.getName()));
        assertTrue(stopped.contains(ForegroundService.class.getName()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(video, main.records.get(0).path);
        assertTrue(main.records.get(0).audioPath.endsWith(".pcm"));
        assertEquals(older, main.records.get(1).path);
    }

    @Test
    public void notificationAndOverlayPauseThenResume() {
        RecordingService service = startRecording();
        RecordService overlay = Robolectric.buildService(RecordService.class).create().get();
        // A tick with 3000 ms fewer than the full duration left; pausing must keep that remaining
        // time in timerMillis so resume restarts the timer from there.
        shadowOf(service.countdownTimer).invokeTick(RecordingService.recordDurationMillis - 3000L);
        // The notification's broadcast toggles pause; both the service and the overlay must report
        // paused.
        new notifyBroadCastReceiver().onReceive(app, new Intent());
        idle(200);
        assertTrue(service.paused);
        assertTrue(overlay.paused);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's first action reads "Resume" while paused and "Pause" after the
        // overlay's pause button resumes.
        Notification notification = shadowOf(manager).getNotification(9886);
        assertEquals("Resume", notification.actions[0].title);
        assertEquals(RecordingService.recordDurationMillis - 3000L, RecordingService.timerMillis);
        overlay.pauseButton.performClick();
        idle(200);
        assertFalse(service.paused);
        assertTrue(shadowOf(service.countdownTimer).hasStarted());
        assertEquals("Pause", shadowOf(manager).getNotification(9886).actions[0].title);
        assertTrue(RecordingService.isRecording);
    }

    @Test
    public void eachStopRequestStopsAndStores() {
        // Three stop routes: the finish broadcast, MainActivity.onRec while recording, and the
        // timer running out.
        Runnable[] requests = {
                () -> new finishBroadCastReceiver().onReceive(app, new Intent()),
                () -> Robolectric.buildActivity(MainActivity.class).setup().get().onRec(null),
                () -> shadowOf(current.countdownTimer).invokeFinish(),
        };
        for (int i = 0; i < requests.length; i++) {
            // Each round starts a new recording, so the row count grows by one each time: round i
            // ends with i + 1 rows.
            current = startRecording();
            requests[i].run();
            idle(200);
            assertFalse("request " + i, RecordingService.isRecording);
            assertEquals(i + 1, rows());
        }
    }

    /**
     * A field rather than a local, because the third request is a lambda that must read the
     * service started in the current round when it runs.
     */
    RecordingService current;

    @Test
    public void shakeStopsTheRecording() {
        RecordingService service = startRecording();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(service.shakeDetector));
        ShakeDetector detector = service.shakeDetector;
        // One strong reading on all three axes is sent to the registered listeners.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{30f, 30f, 30f}).build());
        idle(200);
        assertEquals("Saved By Shake", ShadowToast.getTextOfLatestToast());
        assertFalse(RecordingService.isRecording);
        // The detector must be unregistered once it has stopped the recording.
        assertFalse(shadowOf(sensors).hasListener(detector));
        assertEquals(1, rows());
    }

    @Test
    public void durationTimerDrivesTheOverlayAndTimedCaptionThenStops() {
        // DURATION 1 gives 5 minutes, as the next assertion checks, and CLOSED_CAPTION 1 turns
        // captions on.
        settings().putInt("DURATION", 1).putInt("CLOSED_CAPTION", 1).commit();
        // IF NOT EXISTS lets this run whether or not the helper has already created the caption
        // table.
        CcDataDatabaseHelper.getInstance(app).getWritableDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS new_table (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, type TEXT, time TEXT, uid TEXT )");
        // A caption of type 'true' with time '5', a timed one; the manual caption in the overlay
        // test has type 'false' and no time.
        CcDataDatabaseHelper.getInstance(app).getWritableDatabase().execSQL(
                "INSERT INTO new_table (message, type, time, uid) VALUES ('hello at five', 'true', '5', '1700000000000')");
        RecordingService service = startRecording();
        assertEquals(5 * 60 * 1000, RecordingService.recordDurationMillis);
        RecordService overlay = Robolectric.buildService(RecordService.class).create().get();
        // With 5000 ms left, the overlay must show "05" and the caption with time 5 must be
        // toasted.
        shadowOf(service.countdownTimer).invokeTick(5 * 60 * 1000 - 5000L);
        idle(150);
        assertEquals("05", overlay.timerText.getText().toString());
        assertEquals("hello at five", ShadowToast.getTextOfLatestToast());
        shadowOf(service.countdownTimer).invokeFinish();
        assertFalse(RecordingService.isRecording);
        assertEquals(1, rows());
    }

    @Test
    public void settingsReachTheRecorderAndTheOverlay() {
        // Every value is a raw option index; the assertions below check what some of them become
        // in the recorder and the overlay.
        settings().putInt("RESOLUTION", 0).putInt("FRAME_RATE", 4).putInt("BIT_RATE", 1).putInt("ORIENTATION", 2)
                .putInt("OVERLAY", 6).putInt("CAMERA_POS", 1).putInt("CAMERA_SIZE", 2).putInt("CAMERA_STYLE", 0)
                .putInt("SOUND_SOURCE", 2).putInt("key_anim", 1).commit();
        RecordingService service = startRecording();
        MediaRecorder recorder = RecordingService.mediaRecorder;
        assertEquals(60, shadowOf(recorder).getVideoFrameRate());
        assertEquals(4 * 1024 * 1000, shadowOf(recorder).getVideoEncodingBitRate());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
        // The expected width is min(800, displayHeight) rounded down to an even number; for
        // example, a height of 799 gives 798.
        assertEquals(Math.min(800, RecordingService.displayHeight) / 2 * 2, shadowOf(recorder).getVideoWidth());
        RecordService overlay = Robolectric.buildService(RecordService.class).create().get();
        assertEquals(1f, overlay.controlAlpha, 0f);
        assertEquals(200, RecordService.previewWidth);
        assertEquals(0, overlay.overlayX);
        assertEquals(1, RecordService.animMode);
        assertNotNull(overlay.animSwitcher);
        // With the microphone chosen, no pcm file is created.
        assertNull(service.audioFile);
    }

    @Test
    public void internalAudioIsCapturedToPcmAndStoredWithTheRow() throws Exception {
        // Sound source 1 captures internal audio into a pcm file on the service's audio thread.
        settings().putInt("SOUND_SOURCE", 1).commit();
        RecordingService service = startRecording();
        File pcm = service.audioFile;
        assertTrue(pcm.getName().endsWith(".pcm"));
        idle(10);
        assertTrue(RecordingService.isAudioThreadRunning);
        // A real sleep, because the capture thread runs outside the looper and needs wall-clock
        // time to write samples.
        Thread.sleep(100);
        service.stopRecording();
        assertTrue(pcm.length() > 0);
        try (FileInputStream in = new FileInputStream(pcm)) {
            assertEquals(0x34, in.read());
            assertEquals(0x12, in.read());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(pcm.getAbsolutePath(), main.records.get(0).audioPath);
        assertNotSame(null, main.records.get(0).path);
    }

    /** The device refuses the projection although the user granted the capture. */
    @Implements(MediaProjectionManager.class)
    public static class RefusingProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            throw new SecurityException("projection refused");
        }
    }

    @Test
    @Config(shadows = RefusingProjectionManager.class)
    public void refusedProjectionEndsTheAttempt() {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertFalse(RecordingService.isRecording);
        assertEquals("Unknown Error Try Again", ShadowToast.getTextOfLatestToast());
    }

    /** The recorder cannot open its output file. */
    @Implements(MediaRecorder.class)
    public static class FailingPrepareRecorder {
        @Implementation
        protected void prepare() throws IOException {
            throw new IOException("output not writable");
        }
    }

    @Test
    @Config(shadows = FailingPrepareRecorder.class)
    public void prepareFailureEndsTheAttemptBeforeTheCaptureConsent() {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
        assertFalse(RecordingService.isRecording);
        assertNull(RecordingService.mediaRecorder);
        assertTrue(stoppedServices().contains(RecordService.class.getName()));
    }

    @Test
    public void overlayStartedTwiceWithTheBarHiddenQueuesEachManualCaptionOnce() {
        // OVERLAY 0 hides the control bar; the caption has type 'false' and an empty time, so it
        // is queued for a button.
        settings().putInt("OVERLAY", 0).putInt("CLOSED_CAPTION", 1).commit();
        CcDataDatabaseHelper.getInstance(app).getWritableDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS new_table (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, type TEXT, time TEXT, uid TEXT )");
        CcDataDatabaseHelper.getInstance(app).getWritableDatabase().execSQL(
                "INSERT INTO new_table (message, type, time, uid) VALUES ('by button', 'false', '', '1700000000000')");
        startRecording();
        // captionTexts is static, so creating the overlay a second time must still leave exactly
        // one entry, not a duplicate.
        for (int start = 0; start < 2; start++) {
            ServiceController<RecordService> overlay = Robolectric.buildService(RecordService.class).create();
            assertEquals(View.GONE, overlay.get().controlBar.getVisibility());
            assertEquals(1, RecordService.captionTexts.size());
            overlay.destroy();
        }
    }

    @Test
    public void opaqueStoredDrawingColourDrawsInThatColour() {
        // An opaque colour under the key drawing_color_v2 in the "COlOR" preferences; the write
        // button adds a DrawingView as the container's first child, and its stroke paint must use
        // this colour.
        app.getSharedPreferences("COlOR", 0).edit().putInt("drawing_color_v2", 0xFF654321).commit();
        startRecording();
        RecordService overlay = Robolectric.buildService(RecordService.class).create().get();
        overlay.writeButton.performClick();
        assertEquals(0xFF654321, ((RecordService.DrawingView) overlay.containerLayout.getChildAt(0)).strokePaint.getColor());
        overlay.onDestroy();
    }

    /** As on a device, a null handler delivers the session callbacks on the calling thread's looper. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl")
    public static class CameraOnCallingLooper extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    @Test
    @Config(shadows = CameraOnCallingLooper.class)
    public void cameraPreviewIsClosedWhenTheOverlayEnds() {
        // The camera feature is turned on and one front-facing camera is registered under id "1",
        // so the overlay has a camera to open.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
        startRecording();
        ServiceController<RecordService> overlay = Robolectric.buildService(RecordService.class).create();
        // The texture is handed to the preview and reported as available by hand, and the camera
        // thread's looper is idled so the device opens.
        SurfaceTexture texture = new SurfaceTexture(0);
        overlay.get().cameraPreview.setSurfaceTexture(texture);
        overlay.get().textureListener.onSurfaceTextureAvailable(texture, 100, 100);
        shadowOf(overlay.get().cameraThread.getLooper()).idle();
        CameraDevice camera = overlay.get().cameraDevice;
        assertNotNull(camera);
        overlay.destroy();
        // Destroying the overlay must close the device, after which building a capture request
        // throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
    }

    @Test
    public void internalAudioThatCannotBeWrittenStopsWithANotice() throws Exception {
        settings().putInt("SOUND_SOURCE", 1).commit();
        RecordingService service = startRecording();
        idle(10);
        // The service's capture thread again, now writing to a storage with no room left.
        service.audioThread.interrupt();
        service.audioThread.join();
        // Every write to /dev/full fails with "No space left on device", the message the notice
        // must carry.
        service.audioFile = new File("/dev/full");
        // The capture runnable is assigned back to audioThread so that stopRecording ends this new
        // thread.
        Thread capture = service.audioThread = new Thread(new BackgroundTask(service));
        capture.start();
        capture.join(2000);
        idle(10);
        // Whether the thread ended, and the toast, are read before stopRecording, so the stop
        // cannot hide whether the failed write ended the capture by itself.
        boolean ended = !capture.isAlive();
        String notice = ShadowToast.getTextOfLatestToast();
        service.stopRecording();
        assertTrue(ended);
        assertEquals("Internal audio stopped: No space left on device", notice);
    }
}
