package app.recorder.ui;

public class DismissDialogOnSuccessListener implements z3.f_2 {
   public final androidx.appcompat.app.b_2 dialog;

   public DismissDialogOnSuccessListener(RecordingAdapter adapter, androidx.appcompat.app.b_2 dialog) {
      this.dialog = dialog;
   }

   public void a(Object value) {
      q5.d_2 result = (q5.d_2)value;
      this.dialog.dismiss();
   }
}
