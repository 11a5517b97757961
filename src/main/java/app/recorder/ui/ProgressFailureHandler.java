/*
 * Restores a form after a Play services task fails. Both buttons become clickable and enabled
 * again, the progress bar is removed, and the failure's localized message is shown in the text
 * view. The kind value picks a switch branch, but every branch performs the same steps.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;

public final class ProgressFailureHandler implements OnFailureListener {
   public final int kind;
   public final Button firstButton;
   public final Button button;
   public final ProgressBar progress;
   public final TextView text;

   @Override
   public final void onFailure(Exception error) {
      // Re-enables both buttons and shows the failure message
      switch (this.kind) {
         case 0:
            this.firstButton.setClickable(true);
            this.firstButton.setEnabled(true);
            this.button.setClickable(true);
            this.button.setEnabled(true);
            // The error text takes the spinner's place.
            this.progress.setVisibility(View.GONE);
            this.text.setVisibility(View.VISIBLE);
            // When getLocalizedMessage returns null, TextView treats it as empty text.
            this.text.setText(error.getLocalizedMessage());
            return;
         case 1:
            this.firstButton.setClickable(true);
            this.firstButton.setEnabled(true);
            this.button.setClickable(true);
            this.button.setEnabled(true);
            this.progress.setVisibility(View.GONE);
            this.text.setVisibility(View.VISIBLE);
            this.text.setText(error.getLocalizedMessage());
            return;
         default:
            this.firstButton.setClickable(true);
            this.firstButton.setEnabled(true);
            this.button.setClickable(true);
            this.button.setEnabled(true);
            this.progress.setVisibility(View.GONE);
            this.text.setVisibility(View.VISIBLE);
            this.text.setText(error.getLocalizedMessage());
      }
   }

   /**
    * Kind comes last in the constructor but only steers the switch. All four views must be
    * non-null, because every branch dereferences each of them.
    */
   public ProgressFailureHandler(
      Button firstButton,
      Button button,
      ProgressBar progress,
      TextView text,
      int kind
   ) {
      this.kind = kind;
      this.firstButton = firstButton;
      this.button = button;
      this.progress = progress;
      this.text = text;
   }
}
