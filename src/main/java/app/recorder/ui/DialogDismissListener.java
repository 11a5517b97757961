package app.recorder.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses the dialog it was built with. The adapter argument is not stored.
 */
public class DialogDismissListener implements View.OnClickListener {
  public final AlertDialog dialog ;
  
  public DialogDismissListener(EffectCatalogAdapter adapter, AlertDialog dialog) {
    this.dialog = dialog ;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
