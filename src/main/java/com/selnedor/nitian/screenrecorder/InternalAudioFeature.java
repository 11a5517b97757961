/*
 * Takes a video path and a raw PCM audio path from the launching intent, wraps the PCM in a WAV
 * file on a background thread, then starts a MuxerTask thread, while a main-thread handler polls
 * once a second to show progress. The worker threads and the poll share state only through the
 * static fields step, stepDone, progress and failed. Workers set progress and stepDone, the poll
 * advances step from 0 to 3 and resets progress, and failed ends the poll with an error message.
 * onCreate must validate both extras and reset this state before it starts the poll and the
 * conversion thread. Banner ads from several networks are loaded around the work.
 */
package com.selnedor.nitian.screenrecorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;

import app.recorder.ui.BannerAdListener;
import app.recorder.ui.DateFormatUtil;
import app.recorder.ui.MuxerTask;
import app.recorder.ui.ScreenClickListener;
import app.recorder.ui.ToastUtil;

import app.upload.ErrorLogger;


public class InternalAudioFeature extends AppCompatActivity {
    public static final int SAMPLE_RATE;
    public String videoPath;
    public String pcmPath;
    public String wavPath;
    /**
     * Static, so one handler outlives any single instance; onCreate clears the previous handler's
     * callbacks before replacing it, so only one poll ticks.
     */
    public static Handler uiHandler;
    public Thread conversionThread;
    public Thread muxThread;
    public Thread videoMuxThread;
    /**
     * Set by any stage on error; the poll reads it each tick, and once it is true the poll stops
     * and shows the failing step.
     */
    public static boolean failed = false;
    public String m4aPath;
    public AdView adView;
    public MaxAdView maxAdView;
    public static String mixedVideoPath;
    /**
     * Stage being run: 0 to 2 while working and 3 when finished. After convertToWav sets 0, only
     * the poll moves it forward.
     */
    public static int step = -1;
    /**
     * Raised by a worker when its stage ends, then consumed and cleared by the next poll tick,
     * which advances step; a stage whose end is not read before the next one ends is counted once.
     */
    public static boolean stepDone = false;
    /**
     * Percent of the current stage, written by workers at fixed milestones and drawn by the poll;
     * the poll resets it to 0 whenever it advances step.
     */
    public static int progress = 0;

    static {
        SAMPLE_RATE = 48000;
    }

    /**
     * Stored values inside the palette bounds are indexes, so 2 gives SetColor.palette[2]; any
     * other value, such as a negative opaque color, is used as the color itself. The same color
     * tints the background drawable and the status bar. This runs from onCreate only after both
     * extras are checked, and again from onStart.
     */
    public void applyColorTheme() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SharedPreferences sharedPref = getSharedPreferences("COlOR", Context.MODE_PRIVATE);
        int color = sharedPref.getInt("color_id_v2", 0);
        int[] colors = SetColor.palette;
        // The stored value is an index into the palette when it is in range.
        if (color >= 0 && color < colors.length) {
            color = colors[color];
        }
        Drawable background = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_background);
        if (background != null) {
            background.setTint(color);
        }
        window.setStatusBarColor(color);
        findViewById(R.id.p_back).setBackground(background);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internal_audio);

        // Every callback is empty, so Unity ad events have no effect on this screen.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });

        findViewById(R.id.back).setOnClickListener(new ScreenClickListener(this));

        UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID");

        // The Unity banner is loaded and put into the banner container; its listener callbacks
        // below are also empty.
        BannerView unityBanner = AnimActivity.createBanner(this);

        unityBanner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
            }

            @Override
            public void onBannerClick(BannerView bannerView) {
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {
            }
        });
        unityBanner.load();
        ((RelativeLayout) findViewById(R.id.banner)).addView(unityBanner);
        AudienceNetworkAds.initialize(this);

        Intent intent = getIntent();
        final ProgressBar progressBar = findViewById(R.id.progress);
        // failed stays true if any check below ends the activity early; it is cleared only once
        // both extras are known to be present.
        failed = true;
        if (intent == null) {
            Log.d("_MedMux", "66");
            finish();
            return;
        }
        // Each missing extra ends the activity before the theme, the poll or any thread is
        // started.
        if (intent.getStringExtra("inputvid") == null) {
            Log.d("_MedMux", "71");
            finish();
            return;
        }
        if (intent.getStringExtra("inputpcm") == null) {
            Log.d("_MedMux", "77");
            finish();
            return;
        }
        applyColorTheme();
        final TextView infoText = findViewById(R.id.info);
        failed = false;
        // A run before this one in the process may have left step at 3 or an unread stepDone.
        step = 0;
        stepDone = false;
        videoPath = intent.getStringExtra("inputvid");
        pcmPath = intent.getStringExtra("inputpcm");
        // Because uiHandler is static, a poll left by an earlier instance would keep ticking
        // against old views unless its callbacks are removed here.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = new Handler();
        // Each tick draws progress, consumes stepDone to advance step, then stops on failure or
        // step 3, or else reposts itself after 1000 ms. Example: the WAV stage sets progress 100
        // and stepDone while step is 0, and the next tick sets progress 0, step 1 and "Running
        // Step 2 out of 3 Steps".
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(progress);
                if (stepDone) {
                    progress = 0;
                    stepDone = false;
                    // Only steps 0 to 2 advance; stepDone seen at any other step is cleared
                    // without a change. Step 3 is then caught below and ends the poll.
                    switch (step) {
                        case 0:
                            step = 1;
                            infoText.setText("Running Step 2 out of 3 Steps");
                            break;
                        case 1:
                            step = 2;
                            infoText.setText("Running final step");
                            break;
                        case 2:
                            infoText.setText("Successfully Saved");
                            step = 3;
                            break;
                    }
                }
                // The failure check comes after the advance, and step is 0-based, so a failure
                // while step is 1 shows "Failed step:2".
                if (failed) {
                    Log.d("_MedMux", progress + " 0");
                    infoText.setText("Failed step:" + (step + 1));
                    Toast.makeText(InternalAudioFeature.this.getApplicationContext(), "Error:Possibly ram fulled or duration of video is zero", Toast.LENGTH_LONG).show();
                    InternalAudioFeature.this.findViewById(R.id.progress_home).setVisibility(View.GONE);
                    InternalAudioFeature.this.findViewById(R.id.wait).setVisibility(View.GONE);
                } else {
                    if (step == 3) {
                        infoText.setText("Successfully Saved");
                        InternalAudioFeature.this.findViewById(R.id.progress_home).setVisibility(View.GONE);
                        InternalAudioFeature.this.findViewById(R.id.wait).setVisibility(View.GONE);
                    } else {
                        uiHandler.postDelayed(this, 1000);
                    }
                }
            }
        });
        infoText.setText("Running Step 1 out of 3 Steps");
        if (conversionThread != null) {
            conversionThread.interrupt();
        }
        if (muxThread != null) {
            muxThread.interrupt();
        }
        if (videoMuxThread != null) {
            videoMuxThread.interrupt();
        }
        // The whole chain runs on this thread: convertToWav, writeWavFile, and startMuxing from
        // writeWavFile's finally block. A RuntimeException or OutOfMemoryError anywhere in it
        // becomes failed; IOExceptions are handled inside the chain.
        conversionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    convertToWav();
                } catch (RuntimeException | OutOfMemoryError e) {
                    failed = true;
                }
            }
        });
        conversionThread.start();
        if (!AudienceNetworkAds.isInitialized(this.getApplicationContext())) {
            AudienceNetworkAds.isInitialized(this.getApplicationContext());
        }

        // An Audience Network banner goes into banner_ad. The MaxAdView below is added straight to
        // the content root at full width and the banner_height dimension.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_ad);
        adContainer.addView(adView);
        adView.loadAd();
        maxAdView = new MaxAdView("YOUR_AD_UNIT_ID", this);

        BannerAdListener listener = new BannerAdListener(this);

        maxAdView.setListener(listener);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        ((ViewGroup) findViewById(android.R.id.content)).addView(maxAdView);

        maxAdView.loadAd();
    }

    /**
     * Makes a uniquely named WAV file in the app's external Music directory and fills it from
     * pcmPath. The name is "Wave_", a timestamp and "_", followed by the random suffix that
     * createTempFile adds.
     */
    public void convertToWav() throws OutOfMemoryError, RuntimeException {
        String fileName = null;
        File outputFile = null;
        step = 0;
        Log.d("_MedMux", "step1_started");
        String header = "Wave_";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = DateFormatUtil.formatNow(sdf);
        fileName = header + currentDateandTime + "_";
        File mediaPath = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        try {
            // createTempFile creates the empty file on disk. On an IOException the user gets an
            // error toast, and the null outputFile below skips conversion and muxing.
            outputFile = File.createTempFile(fileName, ".wav", mediaPath);

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showError(e, getApplicationContext(), Toast.LENGTH_SHORT);
            outputFile = null;
        }
        // With no PCM path or no output file nothing runs, and neither failed nor stepDone
        // changes.
        if (pcmPath != null) {
            if (outputFile != null) {
                try {
                    wavPath = outputFile.getAbsolutePath();

                    writeWavFile(new File(pcmPath), outputFile);
                } catch (IOException e) {
                    e.printStackTrace();

                    // An I/O failure inside writeWavFile marks the run failed, so the poll reports
                    // step 1.
                    ErrorLogger.logError(e, new StringBuilder().append("no "), "isConverted");
                    failed = true;
                }
            }
        }

    }

    /**
     * Runs on the conversion thread, called from writeWavFile's finally block after the WAV is
     * written. It reserves an .m4a output path, then hands the work to a MuxerTask on muxThread; a
     * null path marks the run failed.
     */
    public void startMuxing() throws OutOfMemoryError, RuntimeException {
        m4aPath = createOutputPath();
        if (m4aPath != null) {
            muxThread = new Thread(new MuxerTask(this, 0));
            muxThread.start();
        } else {
            failed = true;
        }
    }

    /**
     * Returns the absolute path of a new empty .m4a file named "MUSIC_" plus a timestamp and a
     * random suffix, so two calls in the same second still get different files. It returns null
     * after logging if the file cannot be created.
     */
    public String createOutputPath() {
        String fileName = null;
        File outputFile = null;
        File mediaPath = null;
        String header = "MUSIC_";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = DateFormatUtil.formatNow(sdf);
        fileName = header + currentDateandTime;
        mediaPath = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        try {
            outputFile = File.createTempFile(fileName, ".m4a", mediaPath);
            return outputFile.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
            ErrorLogger.logError(e, new StringBuilder().append("211 "), "AudioDebug");
            return null;
        }

    }

    /**
     * Returns the whole file as one array sized by file.length(). A 0-byte file gives an empty
     * array, because a zero-length read returns 0 and is not short.
     */
    public byte[] readFileBytes(File file) throws IOException, OutOfMemoryError {
        int fileSize = (int) file.length();

        // Allocate a buffer for the whole file and a scratch buffer for partial reads.
        byte[] fullArray = new byte[fileSize];
        byte[] tempArray = new byte[fileSize];

        FileInputStream fileInputStream = new FileInputStream(file);

        try {
            // Read all of the bytes from the file into fullArray.
            int bytesRead = fileInputStream.read(fullArray, 0, fullArray.length);

            // If all the bytes have not been read, then read the rest of the bytes into the array.
            if (bytesRead < fullArray.length) {

                // Short reads are finished through tempArray and copied in at the next unfilled
                // offset. Example: for 1000 bytes with a first read of 600, 400 remain, and the
                // next chunk is copied in at offset 1000 - 400 = 600.
                int bytesRemaining = fullArray.length - bytesRead;

                while (bytesRemaining > 0) {

                    bytesRead = fileInputStream.read(tempArray, 0, bytesRemaining);

                    System.arraycopy(tempArray, 0, fullArray, fullArray.length - bytesRemaining, bytesRead);

                    bytesRemaining -= bytesRead;
                }
            }
        } catch (IOException exc) {
            // A read error is logged and passed on, so no partly filled array is written.
            Log.d("isConverted", "no " + exc.getLocalizedMessage());
            throw exc;
        } finally {
            fileInputStream.close();
        }
        Log.d("isConverted", "yes");
        return fullArray;

    }


    /**
     * Writes a 44-byte PCM WAV header and then the raw file's bytes, setting progress to 10, 20,
     * 90 and 100 along the way. Only a completed write raises stepDone and starts muxing.
     */
    public void writeWavFile(File rawAudioFile, File wavFile) throws IOException, OutOfMemoryError {

        progress = 0;
        wavPath = wavFile.getAbsolutePath();
        // Find the size of the raw audio data.
        int rawAudioSize = (int) rawAudioFile.length();
        byte[] rawAudioData = new byte[rawAudioSize];

        // Memory still available is estimated as heap the VM may still grow into (max - total)
        // plus free space in the current heap. The raw file must fit in that.
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        long usedMemory = rt.totalMemory();
        long actualFreeMem = (maxMemory - usedMemory);
        actualFreeMem += rt.freeMemory();

        // This early return leaves written false, so the finally block below is never reached, no
        // stepDone is set and no muxing starts.
        if (actualFreeMem < rawAudioSize) {
            failed = true;
            return;

        }
        // Copy the raw audio data into a byte array.
        DataInputStream inputStream = null;
        try {
            inputStream = new DataInputStream(new FileInputStream(rawAudioFile));

            // One read call fills as much of rawAudioData as the stream returns at once.
            inputStream.read(rawAudioData);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        DataOutputStream outputStream = null;
        boolean written = false;
        try {
            outputStream = new DataOutputStream(new FileOutputStream(wavFile));

            // Write the WAV file header.
            writeAscii(outputStream, "RIFF"); // Chunk ID
            // The RIFF size covers everything after its own 8 bytes: the 36 remaining header bytes
            // plus the data. Example: 96000 PCM bytes give 96036.
            writeIntLE(outputStream, rawAudioSize + 36); // Chunk Size
            writeAscii(outputStream, "WAVE"); // Format

            // Write the format chunk.
            writeAscii(outputStream, "fmt "); // Subchunk1ID
            writeIntLE(outputStream, 16); // Subchunk1Size
            writeShortLE(outputStream, (short) 1); // AudioFormat
            writeShortLE(outputStream, (short) 1); // NumChannels
            writeIntLE(outputStream, 44100); // SampleRate
            // These values describe mono 16-bit audio at 44100 Hz: byte rate 44100 × 1 channel × 2
            // bytes = 88200, block align 1 × 2 = 2.
            writeIntLE(outputStream, 88200); // ByteRate
            writeShortLE(outputStream, (short) 2); // BlockAlign
            writeShortLE(outputStream, (short) 16); // BitsPerSample

            // Write the data chunk.
            writeAscii(outputStream, "data"); // Subchunk2ID
            // 10 marks a finished header, 20 the start of the data copy and 90 its end; the poll
            // shows each one.
            progress = 10;
            writeIntLE(outputStream, rawAudioSize); // Subchunk2Size


            // Convert the audio byte array to a short array.
            short[] audioShorts = new short[rawAudioSize / 2];
            ByteBuffer.wrap(rawAudioData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audioShorts); // endianness
            ByteBuffer bytes = ByteBuffer.allocate(audioShorts.length * 2);


            for (short s : audioShorts) {
                bytes.putShort(s);

            }
            progress = 20;
            try {
                // The data chunk is the PCM file copied unchanged. Its samples must therefore
                // already be 16-bit little-endian mono for the header above to describe them.
                outputStream.write(readFileBytes(rawAudioFile));
                progress = 90;
                written = true;

            } catch (IOException ex) {
                Log.d("isConverted", "no " + ex.getLocalizedMessage());
                failed = true;
                ex.printStackTrace();
            }
        } finally {
            // Muxing starts only once the audio was written: an early return on low memory or a
            // failed write ends no step and starts none. An opened stream is closed either way.
            if (outputStream != null) {
                outputStream.close();
            }
            if (written) {
                Log.d("_MedMux", "step1_completed");
                progress = 100;
                stepDone = true;
                startMuxing();
            }

        }


    }

    /**
     * Writes the four bytes low first; DataOutputStream.write(int) keeps only the low 8 bits of
     * each shifted value. Example: 44100 = 0xAC44 is written as 44 AC 00 00.
     */
    public void writeIntLE(DataOutputStream output, int value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    /**
     * Writes two bytes low first. The short is sign-extended when shifted, but only the low 8 bits
     * of each result are written.
     */
    public void writeShortLE(DataOutputStream output, short value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
    }

    /**
     * Each char is written as its low byte, so only ASCII text, such as the four-letter chunk
     * tags, comes out as given.
     */
    public void writeAscii(DataOutputStream output, String value) throws IOException {
        for (int i = 0; i < value.length(); i++) output.write(value.charAt(i));
    }

    /**
     * Clearing the callbacks and nulling the static handler stops any further poll tick from
     * touching this activity's views. The thread fields are only dropped, so a running worker
     * keeps going and keeps writing the static fields.
     */
    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        muxThread = null;
        videoMuxThread = null;
        conversionThread = null;
        uiHandler = null;
        if (adView != null) adView.destroy();
        if (maxAdView != null) maxAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The theme is applied again so that a color stored while this screen was hidden shows when it
     * returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        applyColorTheme();
    }
}
