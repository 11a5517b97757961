package app.recorder.ui;

import java.util.ArrayList;

public final class CaptionListHelper {

    // adds the finished style and hands back a fresh one to fill in
    public static CustomStyle addItem(final ArrayList el,final CustomStyle cs) {
        // Callers must keep using the returned style. Editing cs afterwards would change the
        // stored entry.
        el.add(cs);
        return new CustomStyle();
    }
}
