/*
 * When a task succeeds, closes the dialog and shows a long toast naming the entered email address,
 * trimmed of surrounding spaces.
 */
package app.recorder.ui;

import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selnedor.nitian.screenrecorder.getCoins;

import com.google.android.gms.tasks.OnSuccessListener;

public class ResetLinkToastCallback implements OnSuccessListener {
    public final getCoins activity;
    public final AlertDialog dialog;
    public final EditText emailInput;

    public ResetLinkToastCallback(getCoins activity, AlertDialog dialog, EditText emailInput) {
        this.activity = activity;
        this.dialog = dialog;
        this.emailInput = emailInput;
    }


    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
        // The address is read at success time, so any edits made while the task ran appear in the
        // toast.
        Toast.makeText(activity.getApplicationContext(), "Password reset link is sent to "+ emailInput.getText().toString().trim(), Toast.LENGTH_LONG).show();
    }
}
