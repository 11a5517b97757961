/*
 * Runs one of two background stages, chosen by mode, that add recorded audio to a video. Mode 0
 * encodes the PCM file at feature.wavPath to AAC in an MP4 file, saves that file's path in
 * feature.m4aPath, and on success starts mode 1 on a new thread. Any other mode copies the first
 * video track of feature.videoPath and the first audio track of that AAC file into a new MP4,
 * stores a database row for it and deletes the PCM file. Both stages report through static
 * InternalAudioFeature fields: progress, failed and stepDone.
 */
package app.recorder.ui;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.selnedor.nitian.screenrecorder.InternalAudioFeature;
import com.selnedor.nitian.screenrecorder.RecordingService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class MuxerTask implements Runnable {
    /**
     * 0 runs the PCM-to-AAC encode; every other value runs the mux.
     */
    public final int mode;
    /**
     * Supplies wavPath, videoPath, the output directory and the app context. The encode stage
     * writes m4aPath and videoMuxThread back onto it.
     */
    public final InternalAudioFeature feature;

    public MuxerTask(InternalAudioFeature feature, int mode) {
        this.mode = mode;
        this.feature = feature;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                // Step 2: encode the raw PCM recording to AAC in an MP4 container
                InternalAudioFeature feature = this.feature;
                // Background priority keeps this long job from competing with foreground threads
                // for the CPU.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Log.d("_MedMux", "step2_started");
                InternalAudioFeature.progress = 0;
                FileInputStream inputStream = null;
                MediaMuxer muxer = null;
                MediaCodec codec = null;

                try {
                    File pcmFile = new File(feature.wavPath);
                    inputStream = new FileInputStream(pcmFile);
                    // The path is saved in feature.m4aPath before the muxer opens it, so the mux
                    // stage later reads this same file as its audio source.
                    feature.m4aPath = feature.createOutputPath();
                    muxer = new MediaMuxer(feature.m4aPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    // Requests mono AAC-LC at SAMPLE_RATE and 64 kbit/s, with input buffers of up
                    // to 16384 bytes.
                    MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", InternalAudioFeature.SAMPLE_RATE, 1);
                    format.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    format.setInteger("bitrate", 64000);
                    format.setInteger("max-input-size", 16384);
                    codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                    codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    codec.start();
                    // These arrays are indexed by the buffer ids that dequeueInputBuffer and
                    // dequeueOutputBuffer hand back.
                    ByteBuffer[] inputBuffers = codec.getInputBuffers();
                    ByteBuffer[] outputBuffers = codec.getOutputBuffers();
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    byte[] readBuffer = new byte[48000];
                    // Timestamp for the next queued buffer. It is derived from the bytes read so
                    // far, not from a clock.
                    long presentationTimeUs = 0L;
                    boolean hasMoreInput = true;
                    int totalBytesRead = 0;
                    int audioTrack = 0;

                    // Each pass feeds input until no encoder buffer is free or the end has been
                    // queued, then drains all ready output, then updates progress. It repeats
                    // until an output buffer carries the end-of-stream flag.
                    do {
                        int inputIndex = 0;

                        // Feeding stops when no input buffer frees up within 5000 µs, or once end
                        // of stream is queued; after that, hasMoreInput stays false.
                        while(inputIndex != MediaCodec.INFO_TRY_AGAIN_LATER && hasMoreInput) {
                            inputIndex = codec.dequeueInputBuffer(5000L);
                            if (inputIndex >= 0) {
                                ByteBuffer inputBuffer = inputBuffers[inputIndex];
                                inputBuffer.clear();
                                // After clear() the limit is the buffer's capacity, so a read
                                // never takes more bytes than the input buffer can hold.
                                int read = inputStream.read(readBuffer, 0, inputBuffer.limit());
                                // At end of file an empty buffer flagged END_OF_STREAM is queued
                                // at the last timestamp. Output keeps draining in later passes
                                // until the encoder returns that flag.
                                if (read == -1) {
                                    codec.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    hasMoreInput = false;
                                } else {
                                    // Worked example with a SAMPLE_RATE of 44100: after 88200
                                    // bytes, 88200 / 2 = 44100 samples, and 44100 * 1000000 /
                                    // 44100 gives 1,000,000 µs. The first buffer is stamped 0,
                                    // because the time is only updated after each queue call.
                                    totalBytesRead += read;
                                    inputBuffer.put(readBuffer, 0, read);
                                    codec.queueInputBuffer(inputIndex, 0, read, presentationTimeUs, 0);
                                    // 16-bit mono samples: two bytes per sample
                                    presentationTimeUs = totalBytesRead / 2 * 1000000L / InternalAudioFeature.SAMPLE_RATE;
                                }
                            }
                        }

                        // Drains every ready output buffer, waiting up to 5000 µs for each, and
                        // stops at the first timeout.
                        int outputIndex = 0;

                        while(outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                            outputIndex = codec.dequeueOutputBuffer(info, 5000L);
                            if (outputIndex >= 0) {
                                ByteBuffer outputBuffer = outputBuffers[outputIndex];
                                // Narrows the buffer to the encoded bytes the encoder reported,
                                // from offset to offset + size.
                                outputBuffer.position(info.offset);
                                outputBuffer.limit(info.offset + info.size);
                                // Codec-config output that has data holds encoder setup rather
                                // than audio frames. It is released without being written, because
                                // the muxer takes that setup from the format given to addTrack.
                                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && info.size != 0) {
                                    codec.releaseOutputBuffer(outputIndex, false);
                                } else {
                                    muxer.writeSampleData(audioTrack, outputBuffers[outputIndex], info);
                                    codec.releaseOutputBuffer(outputIndex, false);
                                }
                            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                // The encoder reports its output format before its first encoded
                                // frame. The track is added and the muxer started at this point
                                // because samples can only be written after start().
                                audioTrack = muxer.addTrack(codec.getOutputFormat());
                                muxer.start();
                            }
                        }

                        // Worked example: 24000 bytes read of a 96000-byte file gives round(0.25 *
                        // 100) = 25. An empty file gives 0 / 0 = NaN, which Math.round turns into
                        // 0.
                        InternalAudioFeature.progress = Math.round((float) totalBytesRead / pcmFile.length() * 100.0F);
                    } while (info.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                    inputStream.close();

                    // stop() finalizes the MP4. If it throws, failed is set and the mux stage is
                    // not started, while the finally block still releases the encoder and muxer.
                    try {
                        muxer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        InternalAudioFeature.failed = true;
                        return;
                    }

                    muxer.release();
                    Log.d("_MedMux", "554_Success");
                    // stepDone is set before the mux stage begins on its own thread.
                    InternalAudioFeature.stepDone = true;
                    Log.d("_MedMux", "step2_completed");
                    feature.videoMuxThread = null;
                    // The mux stage runs on a fresh thread held in feature.videoMuxThread; this
                    // thread then passes through finally and ends.
                    feature.videoMuxThread = new Thread(new MuxerTask(feature, 1));
                    feature.videoMuxThread.start();
                } catch (FileNotFoundException e) {
                    InternalAudioFeature.failed = true;
                    e.printStackTrace();
                    Log.d("_MedMux", "483_" + e.getLocalizedMessage());
                } catch (IOException e) {
                    InternalAudioFeature.failed = true;
                    e.printStackTrace();
                    Log.d("_MedMux", "488_" + e.getLocalizedMessage());
                } finally {
                    // The encoder is released on every path. After an error the input and the
                    // muxer may still be open; closing or releasing them again does nothing.
                    if (codec != null) {
                        codec.release();
                    }
                    if (muxer != null) {
                        muxer.release();
                    }
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default: {
                // Step 3: mux the recorded video track with the encoded audio track
                InternalAudioFeature feature = this.feature;
                // Same background priority as the encode stage.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                String videoPath = feature.videoPath;
                String audioPath = feature.m4aPath;
                Log.d("_MedMux", "step3_started");
                InternalAudioFeature.progress = 0;
                // The pattern uses the device clock and the default locale. createTempFile inserts
                // a generated part before .mp4, so two runs in the same second still get different
                // files.
                String fileName = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                String outputPath;
                try {
                    // A null directory from getExternalFilesDir makes createTempFile fall back to
                    // the system temp directory. Any IOException leaves outputPath null.
                    outputPath = File.createTempFile(fileName, ".mp4", feature.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("Alden", "211 " + e.getLocalizedMessage());
                    outputPath = null;
                }

                // mixedVideoPath holds the output path. It is also the path later stored in the
                // database.
                InternalAudioFeature.mixedVideoPath = outputPath;
                if (outputPath == null) {
                    InternalAudioFeature.failed = true;
                    return;
                }

                // Separate extractors read the recorded video and the AAC file from the encode
                // stage.
                MediaExtractor videoExtractor = new MediaExtractor();
                MediaExtractor audioExtractor = new MediaExtractor();

                try {
                    videoExtractor.setDataSource(videoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("_MedMux", "225" + e.getLocalizedMessage());
                    InternalAudioFeature.failed = true;
                    return;
                }

                try {
                    audioExtractor.setDataSource(audioPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("_MedMux", "a225 " + audioPath + " " + e.getLocalizedMessage());
                    InternalAudioFeature.failed = true;
                    return;
                }

                int trackCount = videoExtractor.getTrackCount();
                // Progress moves in fixed steps here: 10 once both sources open, 20 once both
                // tracks are found, 30 when the muxer starts, 80 after the video copy and 100 at
                // the end.
                InternalAudioFeature.progress = 10;
                MediaFormat videoFormat = null;
                long videoDurationUs = 0L;
                int maxInputSize = 0;
                int videoTrack = -1;

                // Takes the first track whose MIME type starts with video/. Its frame rate is only
                // logged; its duration limits the audio copy, and its max-input-size sizes the
                // single buffer that both copies share.
                for(int i = 0; i < trackCount; ++i) {
                    videoFormat = videoExtractor.getTrackFormat(i);
                    if (videoFormat != null && videoFormat.getString("mime") != null && videoFormat.getString("mime").startsWith("video/")) {
                        int frameRate = videoFormat.getInteger("frame-rate");
                        videoDurationUs = videoFormat.getLong("durationUs");
                        maxInputSize = videoFormat.getInteger("max-input-size");
                        Log.d("_MedMux", "audioFormat.getString(MediaFormat.KEY_MIME)    " + frameRate);
                        videoTrack = i;
                        break;
                    }
                }

                if (videoTrack < 0) {
                    Log.d("_MedMux", "262");
                    InternalAudioFeature.failed = true;
                    return;
                }

                int audioTrackCount = audioExtractor.getTrackCount();
                MediaFormat audioFormat = null;
                long audioDurationUs = videoDurationUs;
                int audioTrack = -1;

                // Takes the first audio/ track; its duration is the audio copy's second limit,
                // beside the video duration.
                for(int i = 0; i < audioTrackCount; ++i) {
                    audioFormat = audioExtractor.getTrackFormat(i);
                    if (audioFormat != null && audioFormat.getString("mime") != null && audioFormat.getString("mime").startsWith("audio/")) {
                        audioDurationUs = audioFormat.getLong("durationUs");
                        Log.d("_MedMux", audioFormat.getString("mime"));
                        audioTrack = i;
                        break;
                    }
                }

                if (audioTrack < 0) {
                    Log.d("_MedMux", "280");
                    InternalAudioFeature.failed = true;
                    return;
                }

                InternalAudioFeature.progress = 20;
                MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
                MediaMuxer muxer;

                try {
                    muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (IOException e) {
                    e.printStackTrace();
                    InternalAudioFeature.failed = true;
                    Log.d("_MedMux", "373 " + e.getLocalizedMessage());
                    return;
                }

                int videoMuxTrack;
                int audioMuxTrack;
                try {
                    // Both tracks must be added before start(). An IllegalStateException here ends
                    // the stage with failed set.
                    videoMuxTrack = muxer.addTrack(videoFormat);
                    audioMuxTrack = muxer.addTrack(audioFormat);
                } catch (IllegalStateException e) {
                    Log.d("_MedMux", "385 " + e.getLocalizedMessage());
                    InternalAudioFeature.failed = true;
                    return;
                }

                muxer.start();
                InternalAudioFeature.progress = 30;
                // Each readSampleData call overwrites the buffer from offset 0, and the sample is
                // written before the next read, so no sample is lost by sharing it.
                ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
                // Only the video track is selected, so the loop below receives its samples in
                // order.
                videoExtractor.unselectTrack(videoTrack);
                videoExtractor.selectTrack(videoTrack);

                while(true) {
                    int sampleSize = videoExtractor.readSampleData(buffer, 0);
                    if (sampleSize < 0) {
                        break;
                    }

                    // Timestamps and sample flags, such as key-frame markers, are copied unchanged
                    // from the source.
                    long sampleTime = videoExtractor.getSampleTime();
                    videoInfo.size = sampleSize;
                    videoInfo.presentationTimeUs = sampleTime;
                    videoInfo.offset = 0;
                    videoInfo.flags = videoExtractor.getSampleFlags();
                    muxer.writeSampleData(videoMuxTrack, buffer, videoInfo);
                    videoExtractor.advance();
                }

                videoExtractor.unselectTrack(videoTrack);
                InternalAudioFeature.progress = 80;
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                audioExtractor.selectTrack(audioTrack);
                // lastAudioTimeUs is the output time of the latest audio sample. audioOffsetUs is
                // added to every source timestamp and grows each time the track is reselected.
                long lastAudioTimeUs = 0L;
                long audioOffsetUs = 0L;

                while(true) {
                    int sampleSize = audioExtractor.readSampleData(buffer, 0);
                    if (sampleSize < 0) {
                        // When the audio ends before both durations are reached, the track is
                        // reselected and reading continues, with times shifted by the last one
                        // written. For example, after ending at 4,000,000 µs, a source sample
                        // stamped 500,000 µs is written at 4,500,000 µs.
                        audioExtractor.unselectTrack(audioTrack);
                        // Reselect the audio track and continue with shifted timestamps
                        if (lastAudioTimeUs < audioDurationUs && lastAudioTimeUs < videoDurationUs) {
                            audioOffsetUs += lastAudioTimeUs;
                            audioExtractor.selectTrack(audioTrack);
                            continue;
                        }
                        break;
                    }

                    long sampleTime = audioExtractor.getSampleTime();
                    audioInfo.size = sampleSize;
                    lastAudioTimeUs = sampleTime + audioOffsetUs;
                    audioInfo.presentationTimeUs = lastAudioTimeUs;
                    // A sample whose shifted time passes either duration is dropped unwritten and
                    // the copy stops, so the audio does not run past the video.
                    if (lastAudioTimeUs > videoDurationUs || lastAudioTimeUs > audioDurationUs) {
                        audioExtractor.unselectTrack(audioTrack);
                        break;
                    }

                    audioInfo.offset = 0;
                    audioInfo.flags = audioExtractor.getSampleFlags();
                    muxer.writeSampleData(audioMuxTrack, buffer, audioInfo);
                    audioExtractor.advance();
                }

                // If stop() throws, the catch still releases the muxer.
                try {
                    muxer.stop();
                    muxer.release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Log.d("_MedMux", "448 " + e.getLocalizedMessage());
                    InternalAudioFeature.failed = true;
                    muxer.release();
                }

                // Each extractor is released in its own try, so a failure with one still lets the
                // other be released. Either failure marks the stage as failed.
                try {
                    audioExtractor.release();
                } catch (Exception e) {
                    Log.d("_MedMux", "454 " + e.getLocalizedMessage());
                    InternalAudioFeature.failed = true;
                }

                try {
                    videoExtractor.release();
                } catch (Exception e) {
                    Log.d("_MedMux", "461 " + e.getLocalizedMessage());
                    InternalAudioFeature.failed = true;
                }

                // A failed stop or release leaves a broken file: it is not marked done or stored.
                if (InternalAudioFeature.failed) {
                    return;
                }

                Log.d("_MedMux", "463_suceess");
                InternalAudioFeature.progress = 100;
                InternalAudioFeature.stepDone = true;
                // The row stores the mixed video path, a day/month/year date, the AAC path and a
                // 12-hour time.
                NitIanDatabaseHelper database = NitIanDatabaseHelper.getInstance(feature.getApplicationContext());
                Calendar calendar = Calendar.getInstance();
                String day = RecordingService.formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
                // Calendar months start at 0, so March is 2 and becomes 3.
                String month = RecordingService.formatTwoDigits(calendar.get(Calendar.MONTH) + 1);
                String year = RecordingService.formatTwoDigits(calendar.get(Calendar.YEAR));
                int second = calendar.get(Calendar.SECOND);
                int minute = calendar.get(Calendar.MINUTE);
                // The 12-hour field is 0 at noon and midnight, which reads 12.
                int hour = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
                // AM_PM is 0 before noon and 1 from noon on. So 15:07 gives hour 3 with pm, and
                // 00:30 gives hour 12 with am.
                int amPm = calendar.get(Calendar.AM_PM);
                String secondText = RecordingService.formatTwoDigits(second);
                String minuteText = RecordingService.formatTwoDigits(minute);
                String time = RecordingService.formatTwoDigits(hour) + ":" + minuteText + ":" + secondText;
                String timeText = amPm == 0 ? time + " am" : time + " pm";
                database.insertRecord(InternalAudioFeature.mixedVideoPath, day + "/" + month + "/" + year, feature.m4aPath, timeText);
                InternalAudioFeature.step = 3;
                InternalAudioFeature.step = -1;
                // The PCM source is deleted only after the row is stored. Every earlier failure
                // path returns before this point and leaves the file in place.
                File pcmFile = new File(feature.wavPath);
                if (pcmFile.exists()) {
                    pcmFile.delete();
                }

                InternalAudioFeature.step = 3;
                return;
            }
        }
    }
}
