package app.recorder.ui;

import android.content.DialogInterface;

/**
 * Shared stateless instance that only dismisses the dialog.
 */
public final class DismissListener2 implements DialogInterface.OnClickListener {
    public static final DismissListener2 INSTANCE = new DismissListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean cancelled = RecordingAdapter.cancelled;
        dialog.dismiss();
    }
}
