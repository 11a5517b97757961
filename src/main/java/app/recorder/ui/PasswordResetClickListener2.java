package app.recorder.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;
import java.util.concurrent.Executor;

public class PasswordResetClickListener2 implements View.OnClickListener {
   public final RecordingAdapter host;
   public final TextView messageView;
   public final EditText emailField;
   public final FirebaseAuth auth;
   public final androidx.appcompat.app.b_2 dialog;

   public void onClick(View view) {
      // The old error is hidden first so only the latest outcome shows.
      this.messageView.setVisibility(8);
      // The only check is a trimmed length of at least 4, so e.g. "a@bc" is sent.
      if (this.emailField.getText().toString().trim().length() >= 4) {
         z3.i_2<Void> task = this.auth.c(this.emailField.getText().toString().trim());
         z3.f_2 onSuccess = successCallback();
         // Any other task type throws ClassCastException here.
         z3.z_2<Void> taskImpl = (z3.z_2<Void>)task;
         Objects.requireNonNull(taskImpl);
         Executor executor = z3.k_2.a;
         // Both callbacks run on the same executor; on failure the dialog stays open with the
         // message.
         taskImpl.e(executor, onSuccess);
         taskImpl.c(executor, failureCallback());
      } else {
         this.messageView.setVisibility(0);
         this.messageView.setText("Enter Valid Email");
      }

   }

   public PasswordResetClickListener2(RecordingAdapter host, TextView messageView, EditText emailField, FirebaseAuth auth, androidx.appcompat.app.b_2 dialog) {
      this.host = host;
      this.messageView = messageView;
      this.emailField = emailField;
      this.auth = auth;
      this.dialog = dialog;
   }

   private z3.f_2 successCallback() {
      return new z3.f_2() {
         @Override
         public void a(Object value) {
            Void result = (Void)value;
            PasswordResetClickListener2.this.dialog.dismiss();
            Toast.makeText(
                  PasswordResetClickListener2.this.host.context,
                  "Password reset link is sent to " + PasswordResetClickListener2.this.emailField.getText().toString().trim(),
                  1
               )
               .show();
         }
      };
   }

   private z3.e_2 failureCallback() {
      return new z3.e_2() {
         @Override
         public void b(Exception error) {
            PasswordResetClickListener2.this.messageView.setVisibility(0);
            PasswordResetClickListener2.this.messageView.setText(error.getLocalizedMessage());
         }
      };
   }
}
