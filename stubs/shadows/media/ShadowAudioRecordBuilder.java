// Stands in for the played-back audio capture device (AudioRecord.Builder with an
// AudioPlaybackCaptureConfiguration under Robolectric, which would register an audio policy with
// the system): the capture record is a plain AudioRecord of the same format, read from
// Robolectric's audio source.
package shadows.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;

@Implements(AudioRecord.Builder.class)
public class ShadowAudioRecordBuilder {
    @RealObject
    private AudioRecord.Builder realBuilder;

    @Implementation
    protected AudioRecord buildAudioPlaybackCaptureRecord() {
        try {
            Field formatField = AudioRecord.Builder.class.getDeclaredField("mFormat");
            Field sizeField = AudioRecord.Builder.class.getDeclaredField("mBufferSizeInBytes");
            formatField.setAccessible(true);
            sizeField.setAccessible(true);
            AudioFormat format = (AudioFormat) formatField.get(realBuilder);
            return new AudioRecord(MediaRecorder.AudioSource.REMOTE_SUBMIX, format.getSampleRate(),
                    format.getChannelMask(), format.getEncoding(), sizeField.getInt(realBuilder));
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException(e);
        }
    }
}
