package shake;

import com.selnedor.nitian.screenrecorder.RecordingService;
import com.selnedor.nitian.screenrecorder.ShakeDetector;

/**
 * The ShakeDetector's callback: holds the recording service that a shake stops.
 */
public final class ShakeActionHolder implements ShakeDetector.ShakeCallback {
    public final RecordingService service;

    public ShakeActionHolder(RecordingService service) {
        this.service = service;
    }
}
