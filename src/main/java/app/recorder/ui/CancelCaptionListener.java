package app.recorder.ui;

import android.content.DialogInterface;

import com.selnedor.nitian.screenrecorder.ClosedCaption;

/**
 * Cancel button of the caption dialog: closes the dialog and saves nothing.
 */
public final class CancelCaptionListener implements DialogInterface.OnClickListener {
    public final ClosedCaption activity;

    public CancelCaptionListener(ClosedCaption activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
