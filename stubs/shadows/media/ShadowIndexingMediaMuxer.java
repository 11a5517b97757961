// Stands in for the MP4 writer's sample table (android.media.MediaMuxer under Robolectric, whose
// ShadowMediaMuxer writes the sample bytes one after another and keeps no track formats, times or
// flags): for each file written it keeps the track formats and, per sample, its track, place in
// the file, size, time and flags, so ShadowMuxedFileExtractor can read the file back.
package shadows.media;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(MediaMuxer.class)
public class ShadowIndexingMediaMuxer extends ShadowMediaMuxer {
    /** Output path to what was written there. */
    public static final Map<String, Written> files = new ConcurrentHashMap<>();
    private static final Map<Long, Written> open = new ConcurrentHashMap<>();

    public static class Written {
        public final List<MediaFormat> formats = new ArrayList<>();
        /** In write order: {track, offset in the file, size, time in µs, flags}. */
        public final List<long[]> samples = new ArrayList<>();
        long length;
    }

    @RealObject
    private MediaMuxer muxer;

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        super.__constructor__(path, format);
        Written written = new Written();
        files.put(path, written);
        open.put(ReflectionHelpers.<Long>getField(muxer, "mNativeObject"), written);
    }

    @Implementation
    protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
        int index = ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        open.get(handle).formats.add(ReflectionHelpers.callConstructor(MediaFormat.class, ClassParameter.from(Map.class, map)));
        return index;
    }

    @Implementation
    protected static void nativeWriteSampleData(long handle, int track, ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
        ShadowMediaMuxer.nativeWriteSampleData(handle, track, buffer, offset, size, timeUs, flags);
        Written written = open.get(handle);
        written.samples.add(new long[]{track, written.length, size, timeUs, flags});
        written.length += size;
    }
}
