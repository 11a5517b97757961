package app.recorder.ui;

import com.selnedor.nitian.screenrecorder.getCoins;

import tasks.SuccessListener;

/**
 * Closes the dialog on success. The activity argument is accepted but not kept.
 */
public class DismissDialogCallback implements SuccessListener {
    public final androidx.appcompat.app.b_2 dialog;

    public DismissDialogCallback(getCoins activity, androidx.appcompat.app.b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
    }
}
