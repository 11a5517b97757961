/*
 * Closes the given dialog once a Play services task succeeds, and expects the task's result to be
 * a Firebase AuthResult.
 */
package app.recorder.ui;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

public class DismissDialogOnSuccessListener implements OnSuccessListener {
   public final AlertDialog dialog;

   public DismissDialogOnSuccessListener(EffectCatalogAdapter adapter, AlertDialog dialog) {
      this.dialog = dialog;
   }

   public void onSuccess(Object value) {
      // A non-null result of another type makes this cast throw before the dialog is dismissed.
      AuthResult result = (AuthResult)value;
      this.dialog.dismiss();
   }
}
