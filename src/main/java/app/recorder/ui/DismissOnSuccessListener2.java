package app.recorder.ui;

public class DismissOnSuccessListener2 implements z3.f_2 {
   public final androidx.appcompat.app.b_2 dialog;

   public DismissOnSuccessListener2(RecordingAdapter adapter, androidx.appcompat.app.b_2 dialog) {
      this.dialog = dialog;
   }

   /**
    * A non-null value of another type throws ClassCastException before the dismiss.
    */
   public void a(Object value) {
      q5.d_2 result = (q5.d_2)value;
      this.dialog.dismiss();
   }
}
