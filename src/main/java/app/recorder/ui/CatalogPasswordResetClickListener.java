/*
 * Sends a Firebase password reset email for the address typed into the sign-in dialog. onClick
 * hides the old message and checks the trimmed input. If the input is too short, it shows an
 * error. Otherwise it starts the request and attaches the callbacks from successCallback and
 * failureCallback. On success the dialog is dismissed and a toast names the address. On failure
 * the task's localized message goes into messageView, the same view onClick uses for its own
 * error.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;

public class CatalogPasswordResetClickListener implements View.OnClickListener {
   /**
    * host is read only for its context, which the success toast needs.
    */
   public final EffectCatalogAdapter host;
   public final TextView messageView;
   public final EditText emailField;
   public final FirebaseAuth auth;
   public final AlertDialog dialog;

   public void onClick(View view) {
      // The old error is hidden first so only the latest outcome shows.
      this.messageView.setVisibility(View.GONE);
      // The only check is a trimmed length of at least 4, so e.g. "a@bc" is sent.
      if (this.emailField.getText().toString().trim().length() >= 4) {
         Task<Void> task = this.auth.sendPasswordResetEmail(this.emailField.getText().toString().trim());
         OnSuccessListener onSuccess = successCallback();
         // The main-thread executor lets both callbacks change views directly.
         Executor executor = TaskExecutors.MAIN_THREAD;
         // Both callbacks run on the same executor; on failure the dialog stays open with the
         // message.
         task.addOnSuccessListener(executor, onSuccess);
         task.addOnFailureListener(executor, failureCallback());
      } else {
         this.messageView.setVisibility(View.VISIBLE);
         this.messageView.setText("Enter Valid Email");
      }

   }

   public CatalogPasswordResetClickListener(EffectCatalogAdapter host, TextView messageView, EditText emailField, FirebaseAuth auth, AlertDialog dialog) {
      this.host = host;
      this.messageView = messageView;
      this.emailField = emailField;
      this.auth = auth;
      this.dialog = dialog;
   }

   /**
    * Each click builds a new callback, which reaches this listener's fields through the enclosing
    * instance.
    */
   private OnSuccessListener successCallback() {
      return new OnSuccessListener() {
         @Override
         public void onSuccess(Object value) {
            CatalogPasswordResetClickListener.this.dialog.dismiss();
            // The address is read from the field again when the result arrives, so an edit made in
            // the meantime changes the toast text.
            Toast.makeText(
                  CatalogPasswordResetClickListener.this.host.context,
                  "Password reset link is sent to " + CatalogPasswordResetClickListener.this.emailField.getText().toString().trim(),
                  Toast.LENGTH_LONG
               )
               .show();
         }
      };
   }

   private OnFailureListener failureCallback() {
      return new OnFailureListener() {
         @Override
         public void onFailure(Exception error) {
            CatalogPasswordResetClickListener.this.messageView.setVisibility(View.VISIBLE);
            CatalogPasswordResetClickListener.this.messageView.setText(error.getLocalizedMessage());
         }
      };
   }
}
