/*
 * Ties four views to a switch: the first view, the input field and the second view are enabled
 * only while it is checked, and the third view only while it is unchecked. The ClosedCaption
 * argument is not kept.
 */
package app.recorder.ui;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selnedor.nitian.screenrecorder.ClosedCaption;

public class ToggleEnableListener implements CompoundButton.OnCheckedChangeListener {
  public final  TextView firstView ;
  public final  EditText inputText ;
  public final  TextView secondView ;
  public final  TextView thirdView ;
  
  public ToggleEnableListener(final ClosedCaption caption, final TextView firstView, final EditText inputText, final TextView secondView, final TextView thirdView) {
    this.firstView = firstView ;
    this.inputText = inputText ;
    this.secondView = secondView ;
    this.thirdView = thirdView ;
  }

  @Override
  public void onCheckedChanged(CompoundButton v, boolean isChecked) {
    firstView.setEnabled(isChecked);
    inputText.setEnabled(isChecked);
    secondView.setEnabled(isChecked);
    // The third view is the inverse of the others, so only one side is enabled at any time.
    thirdView.setEnabled(!isChecked);
  }
}
