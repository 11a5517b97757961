/*
 * Handles the reset button. It checks the email field and asks FirebaseAuth to send a password
 * reset email to that address. The result goes to ResetLinkToastCallback on success, or on failure
 * to ErrorTextListener, which receives the status text view.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.selnedor.nitian.screenrecorder.getCoins;

import errors.ErrorTextListener;

public final class PasswordResetClickListener implements View.OnClickListener {

    public final getCoins activity;
    public final TextView statusText;
    public final EditText emailInput;
    public final FirebaseAuth auth;
    public final AlertDialog progressDialog;

    public PasswordResetClickListener(getCoins coins, TextView textView, EditText editText, FirebaseAuth firebaseAuth, AlertDialog dialog) {
        this.activity = coins;
        this.statusText = textView;
        this.emailInput = editText;
        this.auth = firebaseAuth;
        this.progressDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        getCoins activity = this.activity;
        TextView textView = this.statusText;
        EditText editText = this.emailInput;
        FirebaseAuth firebaseAuth = this.auth;
        AlertDialog dialog = this.progressDialog;
        // This clears any earlier error before checking again.
        textView.setVisibility(View.GONE);
        // The trimmed address must have at least 4 characters: "  a@b " trims to 3 and is rejected
        // with a message, while "ab@c" passes; no other format check is made.
        if (editText.getText().toString().trim().length() < 4) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("Enter Valid Email");
            return;
        }

        Task<Void> task = firebaseAuth.sendPasswordResetEmail(editText.getText().toString().trim());
        // Both callbacks run on the main thread, so they may update views; the progress dialog is
        // handed only to the success callback.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ResetLinkToastCallback(activity, dialog, editText));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ErrorTextListener(textView));
    }
}
