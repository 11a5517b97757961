package app.recorder.ui;

import android.view.View;

/**
 * Dismisses the dialog it was built with. The builder argument is not stored.
 */
public class DialogDismissListener implements View.OnClickListener {
  public final androidx.appcompat.app.b_2 dialog ;
  
  public DialogDismissListener(CaptionDialogBuilder builder, androidx.appcompat.app.b_2 dialog) {
    this.dialog = dialog ;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
