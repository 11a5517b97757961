package app.recorder.ui;

import android.content.DialogInterface;

import com.selnedor.nitian.screenrecorder.AnimActivity;

/**
 * Shared listener that only dismisses the dialog, whichever button was pressed.
 */
public final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String[] labels = AnimActivity.labels;
        dialogInterface.dismiss();
    }
}
