package app.recorder.ui;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.selnedor.nitian.screenrecorder.getCoins;

/**
 * Dismisses the given dialog when the task succeeds; the getCoins argument is not kept.
 */
public class DismissOnSuccessListener implements OnSuccessListener {
    public final AlertDialog dialog;

    // Constructor to initialize the dialog to dismiss
    public DismissOnSuccessListener(getCoins getCoins, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        // Dismiss the dialog when the task is successful
        AuthResult taskResult = (AuthResult) result; // Cast the result
        dialog.dismiss(); // Dismiss the dialog
    }
}
