/*
 * Handles the login and sign-up buttons of an auth dialog owned by EffectCatalogAdapter. After
 * checking the email and password text, it locks both buttons, shows the progress bar, hides the
 * status text and starts a FirebaseAuth request. A DismissDialogOnSuccessListener closes the
 * dialog on success. The failure listener receives the buttons, progress bar and status view:
 * ProgressErrorCallback for sign-in, ProgressFailureHandler with a 0 argument for sign-up.
 */
package app.recorder.ui;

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

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Kind 0 signs in and any other kind creates the account. Both share the same validation and button
 * locking and differ only in their success and failure listeners.
 */
public final class AuthClickListener implements View.OnClickListener {
    public final EffectCatalogAdapter owner;
    public final EditText emailField;
    public final EditText passwordField;
    public final Button loginButton;
    public final Button signupButton;
    public final ProgressBar progress;
    public final TextView statusText;
    public final FirebaseAuth auth;
    public final AlertDialog dialog;
    /**
     * 0 selects sign-in; any other value selects account creation.
     */
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                EffectCatalogAdapter owner = this.owner;
                EditText emailField = this.emailField;
                EditText passwordField = this.passwordField;
                Button loginButton = this.loginButton;
                Button signupButton = this.signupButton;
                ProgressBar progress = this.progress;
                TextView statusText = this.statusText;
                FirebaseAuth auth = this.auth;
                AlertDialog dialog = this.dialog;
                // Only a null check; owner is otherwise passed on to the listeners.
                Objects.requireNonNull(owner);
                // The email is trimmed before its length is checked, so "  ab  " counts as 2
                // characters and fails the minimum of 4.
                if (emailField.getText().toString().trim().length() < 4) {
                    emailField.setError("Enter Valid");
                    return;
                }
                // The length is measured on the untrimmed password, while the call below sends it
                // trimmed. For example, "12345 " passes this check with 6 characters and "12345"
                // is sent.
                if (passwordField.getText().toString().length() < 6) {
                    passwordField.setError("Enter Password at least 6 characters");
                    return;
                }
                // Both buttons are locked before the request so a second tap cannot start another
                // auth call. The failure listener receives them; on success the dialog is
                // dismissed instead.
                loginButton.setClickable(false);
                loginButton.setEnabled(false);
                signupButton.setClickable(false);
                signupButton.setEnabled(false);
                progress.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                // The request runs asynchronously, and this method returns right after attaching
                // the listeners.
                Task<AuthResult> task = auth.signInWithEmailAndPassword(emailField.getText().toString().trim(), passwordField.getText().toString().trim());
                DismissDialogOnSuccessListener successListener = new DismissDialogOnSuccessListener(owner, dialog);
                Executor executor = TaskExecutors.MAIN_THREAD;
                // The success and failure listeners both run on the main thread.
                task.addOnSuccessListener(executor, successListener);
                task.addOnFailureListener(executor, new ProgressErrorCallback(owner, loginButton, signupButton, progress, statusText));
                return;
            }
            default: {
                EffectCatalogAdapter owner = this.owner;
                EditText emailField = this.emailField;
                EditText passwordField = this.passwordField;
                Button loginButton = this.loginButton;
                Button signupButton = this.signupButton;
                ProgressBar progress = this.progress;
                TextView statusText = this.statusText;
                FirebaseAuth auth = this.auth;
                AlertDialog dialog = this.dialog;
                Objects.requireNonNull(owner);
                if (emailField.getText().toString().trim().length() < 4) {
                    emailField.setError("Enter Valid");
                    return;
                }
                if (passwordField.getText().toString().length() < 6) {
                    passwordField.setError("Enter Password at least 6 characters");
                    return;
                }
                loginButton.setClickable(false);
                loginButton.setEnabled(false);
                signupButton.setClickable(false);
                signupButton.setEnabled(false);
                progress.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                // Same checks and locking as sign-in; only this call and the failure listener
                // differ.
                Task<AuthResult> task = auth.createUserWithEmailAndPassword(emailField.getText().toString().trim(), passwordField.getText().toString().trim());
                DismissDialogOnSuccessListener successListener = new DismissDialogOnSuccessListener(owner, dialog);
                Executor executor = TaskExecutors.MAIN_THREAD;
                task.addOnSuccessListener(executor, successListener);
                // Unlike the sign-in branch's ProgressErrorCallback, ProgressFailureHandler is not
                // given the owner, and its last argument is 0.
                task.addOnFailureListener(executor, new ProgressFailureHandler(loginButton, signupButton, progress, statusText, 0));
                return;
            }
        }
    }

    public AuthClickListener(EffectCatalogAdapter owner, EditText emailField, EditText passwordField, Button loginButton, Button signupButton, ProgressBar progress, TextView statusText, FirebaseAuth auth, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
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
