/*
 * Runs the internal-audio mix end to end under Robolectric. It stores a recording row that points
 * at a one-second video and a raw 16-bit mono pcm file, taps that row's mix offer on the main
 * screen, and builds the InternalAudioFeature activity from the intent it started. It then waits
 * for the activity's three worker threads and checks four things: the success text, the output
 * size, that the intermediate WAV is deleted, and that the main screen lists the mixed video
 * first. A second test checks that an opaque stored colour tints that activity's status bar.
 */
package com.selnedor.nitian.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.recorder.ui.NitIanDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class InternalAudioMixTest {

    /**
     * Advances the main looper's clock by millis and runs every main-thread task that falls due in
     * that span; the worker threads are not driven by this.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds and lays out MainActivity, then polls in 100 ms steps, at most 50 times (5 s of
     * looper time), until its loading flag is true, so the list has rows before a caller looks up
     * view holders.
     */
    static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50 && !main.loading; i++) {
            idle(100);
        }
        // The test window leaves the weighted list area no height: give the list a fixed one.
        main.swipeRefresh.getLayoutParams().height = 1500;
        // The layout request and the idle after it make the new height take effect, so the
        // RecyclerView binds row 0 and findViewHolderForAdapterPosition(0) returns a holder.
        main.swipeRefresh.requestLayout();
        idle(100);
        return main;
    }

    @Test
    public void pcmRowMixesIntoANewMp4Row() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Dropping the helper singleton makes getInstance open the database afresh for this test's
        // application instead of reusing one left by an earlier test.
        NitIanDatabaseHelper.instance = null;
        TestFolders.reset();
        File movies = new File(app.getExternalFilesDirs(null)[0], Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // One second of video, and one second of 48 kHz 16-bit mono played-back audio.
        File video = new File(movies, "ScreenRecording_1.mp4");
        // The video track's sample data is 2048 zero bytes, written to the file and registered
        // with the extractor, so the mixed file's size can be predicted from frames.length.
        byte[] frames = new byte[2048];
        Files.write(video.toPath(), frames);
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        avc.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        avc.setLong(MediaFormat.KEY_DURATION, 1_000_000);
        avc.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), avc, frames);
        File pcm = new File(movies, "InternalAudio_1.pcm");
        // 48000 samples × 2 bytes × 1 channel = 96000 bytes; each byte is i cast to byte (0, 1, …,
        // 255, 0, …), so the audio is not all zero.
        byte[] samples = new byte[96000];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }
        Files.write(pcm.toPath(), samples);
        // The AAC encoder device: here it hands its input on unchanged.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // Row columns: video path, date, pcm path as the audio file, and time.
        NitIanDatabaseHelper.getInstance(app).insertRecord(video.getPath(), "01/02/2024", pcm.getPath(), "10:00:00 am");

        MainActivity main = mainScreen();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        ((RecordingsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).internalAudioText.performClick();
        Intent mix = shadowOf(main).getNextStartedActivity();
        InternalAudioFeature feature = Robolectric.buildActivity(InternalAudioFeature.class, mix).setup().get();
        // Each stage's thread is joined with a 10 s cap, and the static failed flag is checked
        // after every join, so a failure shows which stage it followed.
        feature.conversionThread.join(10_000);
        assertFalse(InternalAudioFeature.failed);
        feature.muxThread.join(10_000);
        assertFalse(InternalAudioFeature.failed);
        feature.videoMuxThread.join(10_000);
        assertFalse(InternalAudioFeature.failed);
        // Gives results posted back to the main thread, such as the info text, looper time to be
        // delivered.
        idle(3000);
        assertEquals("Successfully Saved", ((TextView) feature.findViewById(R.id.info)).getText().toString());

        // The new video holds the video track and the whole encoded audio: the 44-byte WAV header
        // and the pcm, as the pass-through encoder gave them.
        File mixed = new File(InternalAudioFeature.mixedVideoPath);
        // Worked number: 2048 + 44 + 96000 = 98092 bytes.
        assertEquals(frames.length + 44 + samples.length, mixed.length());
        assertFalse(new File(feature.wavPath).exists());
        // Rebuilding the main screen re-reads the database: the original row plus the mixed one
        // makes 2, with the mixed video at position 0 and the m4a as its audio.
        main = mainScreen();
        assertEquals(2, main.records.size());
        assertEquals(mixed.getPath(), main.records.get(0).path);
        assertEquals(feature.m4aPath, main.records.get(0).audioPath);
        list = main.findViewById(R.id.recycler_view);
        assertEquals("This Video is Recorded With Internal Audio/System Sounds",
                ((RecordingsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).internalAudioText.getText().toString());
    }

    @Test
    public void opaqueStoredColourTintsTheStatusBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("COlOR", 0).edit().putInt("color_id_v2", 0xFF123456).commit();
        // Both extras name files that do not exist; only the colour applied during setup is
        // checked, and the conversion thread is joined so it does not run on after the test.
        Intent mix = new Intent(app, InternalAudioFeature.class).putExtra("inputvid", "none.mp4").putExtra("inputpcm", "none.pcm");
        InternalAudioFeature feature = Robolectric.buildActivity(InternalAudioFeature.class, mix).setup().get();
        feature.conversionThread.join(10_000);
        assertEquals(0xFF123456, feature.getWindow().getStatusBarColor());
    }
}
