// Stands in for the MP4 reader (android.media.MediaExtractor under Robolectric) on a file that
// MediaMuxer wrote during the run, such as the .m4a of the internal-audio mix: ShadowMediaExtractor
// knows only the tracks a test registered, so such a file is read here, sample by sample, from its
// bytes on disk and the table ShadowIndexingMediaMuxer kept. As on a device, a track selected
// again starts from its first sample and unselecting a track that is not selected does nothing.
package shadows.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(MediaExtractor.class)
public class ShadowMuxedFileExtractor extends ShadowMediaExtractor {
    /** Null while the tracks come from ShadowMediaExtractor.addTrack. */
    private ShadowIndexingMediaMuxer.Written file;
    private byte[] bytes;
    private int selected = -1;
    /** Index in file.samples of the selected track's current sample. */
    private int next;

    @Implementation
    protected void setDataSource(String path) {
        file = ShadowIndexingMediaMuxer.files.get(path);
        if (file == null) {
            super.setDataSource(path);
            return;
        }
        try {
            bytes = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected int getTrackCount() {
        return file == null ? super.getTrackCount() : file.formats.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        if (file == null) {
            return super.getTrackFormat(index);
        }
        MediaFormat format = new MediaFormat(file.formats.get(index));
        long durationUs = 0;
        for (long[] sample : file.samples) {
            if (sample[0] == index) {
                durationUs = Math.max(durationUs, sample[3]);
            }
        }
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        return format;
    }

    @Implementation
    protected void selectTrack(int index) {
        if (file == null) {
            super.selectTrack(index);
        }
        selected = index;
        next = -1;
        skipToTrack();
    }

    @Implementation
    protected void unselectTrack(int index) {
        if (index != selected) {
            return;
        }
        if (file == null) {
            super.unselectTrack(index);
        }
        selected = -1;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (file == null) {
            return super.readSampleData(buffer, offset);
        }
        if (selected < 0 || next >= file.samples.size()) {
            return -1;
        }
        long[] sample = file.samples.get(next);
        buffer.clear();
        buffer.position(offset);
        buffer.put(bytes, (int) sample[1], (int) sample[2]);
        return (int) sample[2];
    }

    /** Registered tracks carry no times or flags: their samples read as time 0, flags 0. */
    @Implementation
    protected long getSampleTime() {
        if (file == null) {
            return 0;
        }
        return next < file.samples.size() ? file.samples.get(next)[3] : -1;
    }

    @Implementation
    protected int getSampleFlags() {
        if (file == null) {
            return 0;
        }
        return next < file.samples.size() ? (int) file.samples.get(next)[4] : -1;
    }

    @Implementation
    protected boolean advance() {
        if (file == null) {
            return super.advance();
        }
        skipToTrack();
        return next < file.samples.size();
    }

    private void skipToTrack() {
        if (file != null) {
            do {
                next++;
            } while (next < file.samples.size() && file.samples.get(next)[0] != selected);
        }
    }
}
