/*
 * Dismisses the given dialog when a task succeeds. The activity argument is not kept, and the task
 * result is ignored.
 */
package app.recorder.ui;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.selnedor.nitian.screenrecorder.getCoins;

public class DismissDialogCallback implements OnSuccessListener {
    public final AlertDialog dialog;

    public DismissDialogCallback(getCoins activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
    }
}
