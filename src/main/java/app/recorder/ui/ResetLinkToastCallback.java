package app.recorder.ui;

import android.widget.EditText;
import android.widget.Toast;

import com.selnedor.nitian.screenrecorder.getCoins;

import tasks.SuccessListener;

/**
 * Called when the password reset request succeeds. It closes the dialog, then shows a long toast
 * with the trimmed text of the email input.
 */
public class ResetLinkToastCallback implements SuccessListener {
    public final getCoins activity;
    public final androidx.appcompat.app.b_2 dialog;
    public final EditText emailInput;

    public ResetLinkToastCallback(getCoins activity, androidx.appcompat.app.b_2 dialog, EditText emailInput) {
        this.activity = activity;
        this.dialog = dialog;
        this.emailInput = emailInput;
    }


    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
        // The address is read from the input when this runs, not when the request was sent.
        Toast.makeText(activity.getApplicationContext(), "Password reset link is sent to "+ emailInput.getText().toString().trim(), Toast.LENGTH_LONG).show();
    }
}
