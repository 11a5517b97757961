/*
 * Restores a progress UI when a task fails. Both buttons become usable again, the progress bar is
 * hidden, and the failure's localized message appears in the message view.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;

public class ProgressErrorCallback implements OnFailureListener {
  public final  Button firstButton ;
  public final  Button secondButton ;
  public final  ProgressBar progressBar ;
  public final  TextView messageView ;
  
  /**
   * The adapter argument is accepted but not kept.
   */
  public ProgressErrorCallback(EffectCatalogAdapter adapter, Button firstButton, Button secondButton, ProgressBar progressBar, TextView messageView) {
    this.firstButton = firstButton ;
    this.secondButton = secondButton ;
    this.progressBar = progressBar ;
    this.messageView = messageView ;
  }

  @Override
  public void onFailure(Exception e) {
    firstButton.setClickable(true);
    firstButton.setEnabled(true);
    secondButton.setClickable(true);
    secondButton.setEnabled(true);
    progressBar.setVisibility(View.GONE);
    messageView.setVisibility(View.VISIBLE);
    // If getLocalizedMessage returns null, TextView shows empty text.
    messageView.setText(e.getLocalizedMessage());
  }
}
