package app.recorder.ui;

/**
 * One point of the stroke drawn on the recording overlay's canvas.
 */
public final class TouchPoint {
    public final float x;
    public final float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
