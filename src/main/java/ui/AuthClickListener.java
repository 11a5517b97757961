/*
 * Validates the dialog's email and password, locks both buttons and shows the progress bar, then
 * starts the FirebaseAuth task that kind selects. Success and failure listeners run on the main
 * thread. Success goes to a dismiss listener bound to the activity and dialog, and failure goes to
 * ProgressFailureHandler.
 */
package ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.selnedor.nitian.screenrecorder.getCoins;

import app.recorder.ui.DismissDialogCallback;
import app.recorder.ui.DismissOnSuccessListener;
import app.recorder.ui.ProgressFailureHandler;

/**
 * getCoins' sign-in dialog buttons: kind 0 signs in and any other kind creates the account. Both
 * share the same validation and button locking and differ only in their success listener.
 */
public final class AuthClickListener implements View.OnClickListener {
    public final getCoins activity;
    public final EditText emailField;
    public final EditText passwordField;
    public final Button loginButton;
    public final Button signupButton;
    public final ProgressBar progress;
    public final TextView statusText;
    public final FirebaseAuth auth;
    public final AlertDialog dialog;
    /**
     * 0 selects sign-in and any other value selects account creation; the value is also passed on
     * to ProgressFailureHandler.
     */
    public final int kind;

    @Override
    public final void onClick(View view) {
        // The email is trimmed and must be at least 4 characters; the password must be at least 6.
        if (emailField.getText().toString().trim().length() < 4) {
            // Each check returns before the buttons are locked, so a rejected field leaves the
            // dialog usable for another try.
            emailField.setError("Enter Valid");
            return;
        }
        if (passwordField.getText().toString().length() < 6) {
            passwordField.setError("Enter Password at least 6 characters");
            return;
        }
        // Both buttons are disabled before the request so a second tap cannot resubmit.
        loginButton.setClickable(false);
        loginButton.setEnabled(false);
        signupButton.setClickable(false);
        signupButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        // Hiding the status text keeps an earlier attempt's error from showing while this request
        // runs.
        statusText.setVisibility(View.GONE);
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        // Declared outside the branch so that the single failure listener below can attach to
        // whichever request was started.
        Task<AuthResult> task;
        if (kind == 0) {
            task = auth.signInWithEmailAndPassword(email, password);
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DismissOnSuccessListener(activity, dialog));
        } else {
            task = auth.createUserWithEmailAndPassword(email, password);
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DismissDialogCallback(activity, dialog));
        }
        // ProgressFailureHandler receives the buttons, progress bar, status text and kind, which
        // are the views this method changed before sending the request.
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ProgressFailureHandler(loginButton, signupButton, progress, statusText, kind));
    }

    public AuthClickListener(getCoins activity, EditText emailField, EditText passwordField, Button loginButton, Button signupButton, ProgressBar progress, TextView statusText, FirebaseAuth auth, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.loginButton = loginButton;
        this.signupButton = signupButton;
        this.progress = progress;
        this.statusText = statusText;
        this.auth = auth;
        this.dialog = dialog;
    }
}
