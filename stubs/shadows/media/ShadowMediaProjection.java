// Stands in for the screen-capture device (android.media.projection.MediaProjection under
// Robolectric, which has no shadow for it): the virtual display is made by the DisplayManager,
// stop() ends the capture and tells the registered callbacks.
package shadows.media;

import android.app.ActivityThread;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

@Implements(MediaProjection.class)
public class ShadowMediaProjection {
    public final ArrayList<MediaProjection.Callback> callbacks = new ArrayList<>();
    public boolean stopped;

    /**
     * The handler is ignored: callbacks run on the thread that calls stop(), not on the given
     * handler as on a device.
     */
    @Implementation
    protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        callbacks.add(callback);
    }

    @Implementation
    protected void unregisterCallback(MediaProjection.Callback callback) {
        callbacks.remove(callback);
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
            Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        DisplayManager displayManager = ActivityThread.currentApplication().getSystemService(DisplayManager.class);
        return displayManager.createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler);
    }

    /** The granted projection, which may capture played-back audio. */
    @Implementation
    protected IMediaProjection getProjection() {
        return (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> method.getName().equals("canProjectAudio") ? Boolean.TRUE
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? 0 : null);
    }

    /**
     * A second stop() does nothing, and the list is copied so that a callback may unregister
     * itself while being notified.
     */
    @Implementation
    protected void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        for (MediaProjection.Callback callback : new ArrayList<>(callbacks)) {
            callback.onStop();
        }
    }
}
