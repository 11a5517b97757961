/*
 * Runs one screen-recording attempt from launch to handoff. onCreate starts ForegroundService and
 * stores the display size in RecordingService's static fields, then checks permissions in a fixed
 * order: camera (request code 4), overlay, audio (request code 3) and the screen-capture grant
 * (request code 1). setupRecorder builds and prepares a MediaRecorder from saved settings.
 * startRecording hands the ready recorder and projection to RecordingService and leaves the
 * activity. All state is shared through static fields of RecordingService and RecordService. Every
 * failure path stops both services, clears the recorder or the isRecording flag, and finishes the
 * activity.
 */
package com.selnedor.nitian.screenrecorder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import app.recorder.ui.CancelListener;
import app.recorder.ui.DateFormatUtil;
import app.recorder.ui.DialogClickListener;
import app.recorder.ui.ToastUtil;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Holds no recording state of its own apart from metrics; every setting, flag and the recorder
 * live in RecordingService statics, so they outlive each activity instance.
 */
public class RecordActivity extends AppCompatActivity{
    /**
     * Filled in onCreate only when no recording is running; it keeps the metrics from the last
     * launch that started one.
     */
    public static DisplayMetrics metrics;

    /**
     * Registered on each new projection in onActivityResult; its onStop is empty, so a projection
     * stopped by the system triggers nothing here.
     */
    public static class ProjectionStopCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
        }
    }

    /**
     * Must run on a freshly created recorder before setVideoSource and setOutputFormat, as
     * MediaRecorder requires. A RuntimeException from setAudioSource passes to setupRecorder,
     * which then records without audio.
     */
    public static void configureAudioSource() throws RuntimeException{
        // When callRecording is set, the microphone is forced and audioMode becomes 2, so the
        // later audioMode != 0 check still adds an audio encoder.
        if (RecordingService.callRecording) {
            RecordingService.mediaRecorder.setAudioSource (MediaRecorder.AudioSource.MIC);
            RecordingService.audioMode =  2;
            return;
        }
        // 0 sets no audio source, 1 the default source, 2 the microphone, 3 the unprocessed
        // source; any unknown value uses the microphone.
        switch (RecordingService.audioMode){
            case 0:
                break;
            case 1:
                RecordingService.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                break;
            case 2:
                RecordingService.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                break;
            case 3:
                // AudioSource.UNPROCESSED exists only from API 24, so older devices fall back to
                // DEFAULT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    RecordingService.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.UNPROCESSED);
                } else {
                    RecordingService.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                }
                break;
            default:
               RecordingService.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
               break;
        }
    }

    /**
     * Shown when overlay drawing is not allowed. It reuses the sellecter layout with the list
     * hidden and the permission view shown, and it cannot be dismissed by touching outside. Yes
     * and No go to DialogClickListener with 0 and 1.
     */
    public final void showOverlayPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.sellecter, null);
        builder.setView(dialogView);
        dialogView.findViewById(R.id.list).setVisibility(View.GONE);
        builder.setCancelable(false);
        dialogView.findViewById(R.id.perm).setVisibility(View.VISIBLE);
        builder.setTitle("Permission Required!");
        builder.setMessage("Do You Want Record Screen With Camera View, You can hide it while recording");
        builder.setPositiveButton("Yes", new DialogClickListener(this, 0));
        builder.setNegativeButton("No", new DialogClickListener(this, 1));
        AlertDialog alertDialog = builder.create();
        // The attributes of the created dialog's window are changed in place before show(): the
        // dialog sits at the bottom edge and the dim flag is cleared.
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Set on the builder after the dialog was already created
        builder.setOnCancelListener(new CancelListener(this));
        alertDialog.show();
    }

    /**
     * Clears every run flag and the elapsed time, and gets a new projection manager and stop
     * callback. It must run before requestScreenCapture, which calls
     * projectionManager.createScreenCaptureIntent.
     */
    public final void resetRecordingState() {
        RecordingService.isRecording = false;
        RecordingService.stopPending = false;
        RecordingService.audioMemoryExceeded = false;
        RecordingService.pauseTogglePending = false;
        RecordService.togglePending = false;
        RecordingService.elapsedMillis = 0;
        RecordingService.projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        RecordingService.recordListener = new RecordActivity.ProjectionStopCallback();
    }

    /**
     * On a prepare failure the attempt ends: both services are stopped, the recorder is released so
     * that the next attempt builds a new one, and the activity finishes, so requestScreenCapture
     * does nothing.
     */
    public final void prepareRecorder() {
        // Runs after every setter and setOutputFile in setupRecorder. Only IOException is caught
        // here; a RuntimeException from prepare reaches the caller, such as the catch in
        // startRecordingIfPermitted.
        try {
            RecordingService.mediaRecorder.prepare();
        } catch (IOException e2) {
            e2.printStackTrace();
            Toast.makeText(getApplicationContext(), "error try again ->" + e2.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            stopService(new Intent(this, ForegroundService.class));
            stopService(new Intent(this, RecordService.class));
            RecordingService.mediaRecorder.release();
            RecordingService.mediaRecorder = null;
            finish();
        }
    }

    /**
     * Maps durationIndex to a duration in milliseconds, for example 1 -> 300,000 (5 min). The
     * stored default 0 falls to the default case: 1440 min = 86,400,000 ms, which still fits in an
     * int.
     */
    public final void startRecording() {

        // durationIndex comes from loadSettings; indexes 1 to 6 pick 5 to 180 minutes.
        switch (RecordingService.durationIndex) {
            case 1:
                RecordingService.recordDurationMillis = 5 * 60 * 1000;
                break;
            case 2:
                RecordingService.recordDurationMillis = 10 * 60 * 1000;
                break;
            case 3:
                RecordingService.recordDurationMillis = 30 * 60 * 1000;
                break;
            case 4:
                RecordingService.recordDurationMillis = 60 * 60 * 1000;
                break;
            case 5:
                RecordingService.recordDurationMillis = 120 * 60 * 1000;
                break;
            case 6:
                RecordingService.recordDurationMillis = 180 * 60 * 1000;
                break;
            default:
                RecordingService.recordDurationMillis = 1440 * 60 * 1000;
        }
        // The timer starts at the full duration, for example 600,000 ms for index 2.
        RecordingService.timerMillis = RecordingService.recordDurationMillis;
        // The recorder is null after a failed prepare or a missing output file, so it is built
        // again here.
        if (RecordingService.mediaRecorder == null) {
            setupRecorder();
        }
        // No projection means the capture grant was never obtained; the attempt ends and the
        // projection state is cleared.
        if (RecordingService.mediaProjection == null) {

            resetRecordingState();
            Toast.makeText(getApplicationContext(), "can't record screen without permission try again", Toast.LENGTH_LONG).show();
            stopService(new Intent(this, ForegroundService.class));
            RecordingService.mediaProjection = null;
            RecordingService.recordListener = null;
            RecordingService.projectionManager = null;
            stopService(new Intent(this, RecordService.class));
            finish();
        } else {
            // RecordingService reads the prepared recorder and projection from the shared statics;
            // default back handling then closes this activity.
            startService(new Intent(getApplicationContext(), RecordingService.class));
            super.onBackPressed();
        }
    }

    /**
     * Request code 1 here must match the projection branch in onActivityResult. projectionManager
     * must already be set by resetRecordingState. Nothing is requested once the activity is
     * finishing, as after a failed prepare.
     */
    public final void requestScreenCapture() throws RuntimeException {
        // After a failed prepare, finish() has been called, so no capture request is started.
        if (isFinishing()) return;
        // Set before the grant arrives, so a relaunch in the meantime leaves straight away in
        // onCreate.
        RecordingService.isRecording = true;
        RecordingService.stopPending = false;
        // Covers a recorder released by a failed build; it is built and prepared again.
        if (RecordingService.mediaRecorder == null) {
            setupRecorder();
            prepareRecorder();
        }
        if (RecordingService.mediaProjection == null) {
            // The result arrives in onActivityResult with request code 1.
            startActivityForResult(RecordingService.projectionManager.createScreenCaptureIntent(), 1);
        } else {
            startRecording();
        }

    }

    /**
     * Only starts when not already recording. Request code 3 must match the audio branch in
     * onRequestPermissionsResult. A RuntimeException from recorder setup ends the attempt with a
     * toast: the recorder is dropped, both services are stopped and the activity finishes.
     */
    public final void startRecordingIfPermitted() {
        try {
            // A second call while a recording runs does nothing.
            if (!RecordingService.isRecording) {
                // RecordService is started before the audio check, so every failure path below
                // stops it again.
                startService(new Intent(this, RecordService.class));
                boolean audioGranted = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                if (!audioGranted) {
                    // The answer arrives in onRequestPermissionsResult with request code 3, which
                    // continues with setupRecorder and requestScreenCapture.
                    ActivityCompat.requestPermissions(RecordActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                } else {
                    setupRecorder();
                    requestScreenCapture();
                }
            }
        } catch (RuntimeException e) {
            Toast.makeText(getApplicationContext(), "error try again ->" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            RecordingService.isRecording = false;
            RecordingService.mediaRecorder = null;
            stopService(new Intent(this, ForegroundService.class));
            stopService(new Intent(this, RecordService.class));
            finish();
        }
    }


    /**
     * Reads the "settings" preferences into RecordingService. The keys come from
     * MySettings.settingKeys indexes 0 to 11, plus two literal keys. The defaults give
     * recordingMode 3, which means the display size in setupRecorder; frameRateIndex 2, or 30 fps;
     * bitRateIndex 3, or 16,384,000 bits/s; audioMode 1, the default source; and durationIndex 0,
     * or 1440 min.
     */
    public final void loadSettings() {
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        RecordingService.recordingMode = preferences.getInt(MySettings.settingKeys[0], 3);
        Log.i("jdoe", String.valueOf(RecordingService.displayHeight));
        RecordingService.frameRateIndex = preferences.getInt(MySettings.settingKeys[1], 2);
        RecordingService.bitRateIndex = preferences.getInt(MySettings.settingKeys[2], 3);
        RecordingService.orientationIndex = preferences.getInt(MySettings.settingKeys[3], 0);
        RecordingService.audioMode = preferences.getInt(MySettings.settingKeys[4], 1);
        RecordingService.durationIndex = preferences.getInt(MySettings.settingKeys[5], 0);
        RecordingService.opacityLevel = preferences.getInt(MySettings.settingKeys[6], 3);
        RecordingService.cameraMode = preferences.getInt(MySettings.settingKeys[7], 0);
        RecordingService.previewPosition = preferences.getInt(MySettings.settingKeys[8], 0);
        RecordingService.previewSize = preferences.getInt(MySettings.settingKeys[9], 0);
        RecordingService.captionMode = preferences.getInt("CLOSED_CAPTION", 0);
        RecordingService.previewShape = preferences.getInt(MySettings.settingKeys[10], 1);
        RecordService.animMode = preferences.getInt("key_anim", 0);

        // Devices without a camera always get cameraMode 2, whatever is saved.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            RecordingService.cameraMode = 2;
        }
        RecordingService.sensorEnabled = preferences.getInt(MySettings.settingKeys[11], 1);

    }

    /**
     * Maps bitRateIndex to a video bit rate of i * 1024 * 1000 bits/s; level 3 and unknown levels
     * use 16, giving 16,384,000, and level 7 gives 61,440,000, still within int range.
     */
    public static void configureVideoBitRate() {
        int i;

        // Index 3 has no case of its own and takes the default. Example: index 2 gives 8 * 1024 *
        // 1000 = 8,192,000.
        switch (RecordingService.bitRateIndex) {
            case 0:
                i = 1;
                break;
            case 1:
                i = 4;
                break;
            case 2:
                i = 8;
                break;
            case 4:
                i = 24;
                break;
            case 5:
                i = 30;
                break;
            case 6:
                i = 45;
                break;
            case 7:
                i = 60;
                break;
            default:
                i = 16;
        }
        RecordingService.mediaRecorder.setVideoEncodingBitRate(i * 1024 * 1000);
    }

    /**
     * Frame rate per frameRateIndex. Case 2 and unknown values share 30 fps.
     */
    public static void configureVideoFrameRate() {
        int i;

        // Example: index 4 gives 60 fps, and an unknown index such as 9 gives 30.
        switch (RecordingService.frameRateIndex) {
            case 0:
                i = 24;
                break;
            case 1:
                i = 25;
                break;
            case 2:
            default:
                i = 30;
                break;
            case 3:
                i = 45;
                break;
            case 4:
                i = 60;
                break;
            case 5:
                i = 120;
                break;
        }
        RecordingService.mediaRecorder.setVideoFrameRate(i);
    }

    /**
     * Builds the recorder in the order MediaRecorder requires: sources, then output format, then
     * encoders, rate settings and size, then output file and prepare. It does nothing beyond
     * loadSettings when a recorder already exists.
     */
    public final void setupRecorder() throws RuntimeException {
        // Stays true when configureAudioSource throws; the recording then has no audio source and
        // gets no audio encoder.
        boolean audioFailed = true;
        loadSettings();
        if (RecordingService.mediaRecorder == null) {
            RecordingService.mediaRecorder = new MediaRecorder();
            try {
                RecordActivity.configureAudioSource();
                audioFailed = false;
            } catch (RuntimeException runtimeException) {
            }
            RecordingService.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            RecordingService.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // audioMode 0 sets no audio source, so no audio encoder is added for it either.
            if (!audioFailed && RecordingService.audioMode != 0) {
                try {
                    // A failing AMR_NB encoder is ignored, and setup goes on with video only.
                    RecordingService.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                } catch (RuntimeException runtimeException) {
                }
            }
            RecordingService.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            configureVideoBitRate();
            configureVideoFrameRate();
            // displayWidth and displayHeight are both
            // set in onCreate, so this branch is taken when the display is wider than it is tall.
            if (RecordingService.displayWidth > RecordingService.displayHeight) {
                // The landscape presets are listed wide side first and swapped below, so 2560 x
                // 1600 becomes 1600 x 2560.
                switch (RecordingService.recordingMode) {
                    case 0:
                        RecordingService.videoWidth = 1920;
                        RecordingService.videoHeight = 1200;
                        break;
                    case 1:
                        RecordingService.videoWidth = 1024;
                        RecordingService.videoHeight = 600;
                        break;
                    case 2:
                        RecordingService.videoWidth = 2560;
                        RecordingService.videoHeight = 1600;
                        break;
                    case 4:
                        RecordingService.videoWidth = 2560;
                        RecordingService.videoHeight = 1800;
                        break;
                    default:
                        RecordingService.videoWidth = RecordingService.displayWidth;
                        RecordingService.videoHeight = RecordingService.displayHeight;
                        break;

                }
                int swap = RecordingService.videoWidth;
                RecordingService.videoWidth = RecordingService.videoHeight;
                RecordingService.videoHeight = swap;
            } else {
                // Example on a portrait 1080 x 2400 display with mode 2: 1920 x 1080; the clamps
                // below give min(1920, 2400) = 1920 and min(1080, 1080) = 1080.
                switch (RecordingService.recordingMode) {
                    case 0:
                        RecordingService.videoWidth = 800;
                        RecordingService.videoHeight = 480;
                        break;
                    case 1:
                        RecordingService.videoWidth = 1280;
                        RecordingService.videoHeight = 720;
                        break;
                    case 2:
                        RecordingService.videoWidth = 1920;
                        RecordingService.videoHeight = 1080;
                        break;
                    case 4:
                        RecordingService.videoWidth = 2400;
                        RecordingService.videoHeight = 1080;
                        break;
                    default:
                        RecordingService.videoWidth = RecordingService.displayHeight;
                        RecordingService.videoHeight = RecordingService.displayWidth;
                        break;

                }
            }
            // Each side is capped by the display: width by displayHeight, height by displayWidth.
            // Example, landscape 2400 x 1080 with mode 2: 1600 x 2560 becomes 1080 x 2400.
            RecordingService.videoWidth = Math.min(RecordingService.videoWidth, RecordingService.displayHeight);
            RecordingService.videoHeight = Math.min(RecordingService.videoHeight, RecordingService.displayWidth);
            // Round both dimensions down to even values
            RecordingService.videoWidth = RecordingService.videoWidth / 2;
            RecordingService.videoHeight = RecordingService.videoHeight / 2;
            // Example: 2341 / 2 = 1170, and 1170 * 2 = 2340; even values stay as they are.
            RecordingService.videoWidth = RecordingService.videoWidth * 2;
            RecordingService.videoHeight = RecordingService.videoHeight * 2;
            // Every orientationIndex except 2 swaps the size, so the 1920 x 1080 example is sent as
            // 1080 x 1920.
            if (RecordingService.orientationIndex != 2) {
                int swap = RecordingService.videoWidth;
                RecordingService.videoWidth = RecordingService.videoHeight;
                RecordingService.videoHeight = swap;
            }
            // Read into a local and checked for null before setVideoSize is called.
            MediaRecorder mediaRecorder = RecordingService.mediaRecorder;
            if (mediaRecorder != null) {
                mediaRecorder.setVideoSize(RecordingService.videoWidth, RecordingService.videoHeight);
            }
            // The name is the "ScreenRecording_" prefix, the current timestamp and "_".
            // createTempFile adds random characters and ".mp4", so two runs in the same second
            // still get distinct files.
            String prefix = "ScreenRecording_" + DateFormatUtil.formatNow(new SimpleDateFormat("yyyyMMdd_HHmmss")) + "_";
            // The app-specific movies folder; if getExternalFilesDir returns null, createTempFile
            // uses the default temporary directory.
            File moviesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);

            String strIn = null;
            File filename = null;
            try {
                filename = File.createTempFile(prefix, ".mp4", moviesDir);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showError(e, RecordActivity.this.getApplicationContext(), 0);
            }
            if (filename != null) {
                strIn = filename.toString();
            }

            // The path is also stored in RecordingService.outputPath.
            if (strIn != null) {
                RecordingService.mediaRecorder.setOutputFile(strIn);
                RecordingService.outputPath = strIn;
                prepareRecorder();
            } else {
                // Without an output file the attempt ends as on a failed prepare: the recorder is
                // reset and released so that the next attempt builds a new one.
                RecordingService.mediaRecorder.reset();
                Toast.makeText(getApplicationContext(), "error:try again", Toast.LENGTH_SHORT).show();
                stopService(new Intent(this, ForegroundService.class));
                stopService(new Intent(this, RecordService.class));
                RecordingService.mediaRecorder.release();
                RecordingService.mediaRecorder = null;
                finish();
            }
        }
    }

    /**
     * Code 4 restarts the flow, code 1 carries the screen-capture grant, and any other code only
     * clears isRecording and shows a toast, without finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs the flow again only when no recording has started.
        if (requestCode == 4) {
            boolean isStartRecording = RecordingService.isRecording;
            if (!isStartRecording) {
                resetRecordingState();
                startRecordingIfPermitted();
            }
        } else if (requestCode == 1) {
            // Any other result means the user declined screen capture.
            if (resultCode == RESULT_OK) {
                // With RESULT_OK but null data, nothing is started and the activity stays open.
                if (data != null) {
                    try {
                        // A SecurityException from getMediaProjection ends the attempt like a
                        // refusal.
                        RecordingService.mediaProjection = RecordingService.projectionManager.getMediaProjection(resultCode, data);
                    } catch (SecurityException st) {
                        Toast.makeText(getApplicationContext(), "Unknown Error Try Again", Toast.LENGTH_LONG).show();
                        RecordingService.isRecording = false;
                        stopService(new Intent(this, ForegroundService.class));
                        stopService(new Intent(this, RecordService.class));
                        finish();
                        return;
                    }
                    // With a null handler the callback runs on the calling thread's looper.
                    RecordingService.mediaProjection.registerCallback(RecordingService.recordListener, null);
                    startRecording();
                }
            } else {
                RecordingService.isRecording = false;
                stopService(new Intent(this, ForegroundService.class));
                Toast.makeText(getApplicationContext(), "We can't record screen without permission try again", Toast.LENGTH_SHORT).show();
                stopService(new Intent(this, RecordService.class));
                finish();
            }
        } else {
            RecordingService.isRecording = false;
            Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
        }
        // The superclass is still called after each branch, including the ones that called
        // finish().
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_activity);
        // A relaunch during a recording changes no state and leaves through default back handling.
        if (!RecordingService.isRecording) {
            Intent intent = new Intent(this, ForegroundService.class);
            // From API 26 a service started from here must be started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            metrics = new DisplayMetrics();
            // The display size is stored for setupRecorder.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RecordingService.densityDpi = metrics.densityDpi;
            RecordingService.displayHeight = metrics.heightPixels;
            RecordingService.displayWidth = metrics.widthPixels;
            loadSettings();
            resetRecordingState();
            // The first missing permission decides the next step: camera (code 4), then overlay,
            // otherwise the audio check in startRecordingIfPermitted.
            int cameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
            } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? false : !Settings.canDrawOverlays(getApplicationContext())) {
                showOverlayPermissionDialog();
            } else {
                startRecordingIfPermitted();
            }
        } else super.onBackPressed();
        getIntent().getBooleanExtra("tile", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupRecorder();
                requestScreenCapture();
            } else {
                resetRecordingState();
                Toast.makeText(getApplicationContext(), "can't record screen without permission try again", Toast.LENGTH_LONG).show();
                stopService(new Intent(this, ForegroundService.class));
                stopService(new Intent(this, RecordService.class));
                RecordingService.mediaProjection = null;
                RecordingService.recordListener = null;
                RecordingService.projectionManager = null;
                finish();
            }
        }
        // The camera answer itself is not checked; in both cases the flow goes on to the overlay
        // check.
        if (requestCode == 4) {
            // The same version rule as in onCreate: before API 23 the overlay counts as allowed.
            boolean overlayAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext());
            if (!overlayAllowed) {
                showOverlayPermissionDialog();
            } else {
                startRecordingIfPermitted();
            }
        }
    }
}
