/*
 * Keeps a ClosedCaption's style choice in step with a spinner. Selecting an item saves the style
 * and records its index, and clearing the selection resets the index to -1.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.AdapterView;

import com.selnedor.nitian.screenrecorder.ClosedCaption;

public class CaptionSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final  ClosedCaption caption ;
  
  public CaptionSpinnerListener(final ClosedCaption caption) {
    this.caption = caption ;
  }

  // the first spinner entry means "no custom style", hence the shift by one
  @Override
  public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
    // The slot is captions.size(), one past the last existing caption. Spinner position 0 becomes
    // style -1.
    caption.saveStyle(ClosedCaption.captions.size(), position - 1);
    caption.selectedIndex = position - 1;
  }

  @Override
  public void onNothingSelected(final AdapterView<?> parent) {
    caption.selectedIndex = -1;
  }
}
