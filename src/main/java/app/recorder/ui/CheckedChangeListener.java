/*
 * Handles a switch change for one of two screens, chosen by which constructor built it. Mode 0
 * shows or hides the caption list, stores CLOSED_CAPTION as 1 or 0, and makes the caption add
 * button usable only while checked. Mode 1 stores the unique-colour switch's state under u_color,
 * then has the settings screen reapply its status-bar colour.
 */
package app.recorder.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnedor.nitian.screenrecorder.ClosedCaption;
import com.selnedor.nitian.screenrecorder.MySettings;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode ;
    /**
     * The three fields are typed as Object so both constructors can share them; onCheckedChanged
     * casts them back according to mode.
     */
    public final  Object target ;
    public final  Object view ;
    public final  Object editor ;
    
    public CheckedChangeListener (ClosedCaption target , RecyclerView view , SharedPreferences.Editor editor) { 
    this.mode = 0 ; this.target = target ; this.view = view ; this.editor = editor ; }
    
    public CheckedChangeListener (MySettings target , SharedPreferences view , SwitchCompat editor) { 
    this.mode = 1 ; this.target = target ; this.view = view ; this.editor = editor ; }
    
    @Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		switch(this.mode) {
		case  0 : {
		ClosedCaption caption = (ClosedCaption)this.target ;
		RecyclerView captionList = (RecyclerView)this.view ;
		SharedPreferences.Editor editor = (SharedPreferences.Editor)this.editor ;
		if ( isChecked){
          captionList.setVisibility(View.VISIBLE);
          editor.putInt("CLOSED_CAPTION",1);

        }else{
          captionList.setVisibility(View.GONE);
          editor.putInt("CLOSED_CAPTION",0);

        }
            caption.addButton.setClickable(isChecked);
            caption.addButton.setFocusable(isChecked);
            caption.addButton.setEnabled(isChecked);
            // The button state and the preference are both updated before this single apply writes
            // the edit.
            editor.apply();
            break ;
            }
		case  1 : {
		MySettings settings = (MySettings)this.target ;
		SharedPreferences device = (SharedPreferences)this.view ;
		SwitchCompat uniqueColor = (SwitchCompat)this.editor ;
		SharedPreferences.Editor editor = device.edit();
		// This reads the state from the stored switch, not from isChecked, so it reflects that
		// switch whichever button fired.
		editor.putBoolean("u_color",uniqueColor.isChecked());
		editor.apply();
		settings.applyStatusBarColor();
		break ;
			}
		}
	}
}
