/*
 * Shares one click handler between two screens. The constructor's mode picks the branch, and the
 * owner and the two extra objects are cast back to their real types. The colour branches set the
 * static drawing flag, recolour both buttons and reload the grid. The service branch flips the
 * bar's orientation and advances the static edge counter. It then applies the matching gravity,
 * background, animation and handle rotation, zeroes both windows' offsets and pushes both layouts
 * to the window manager.
 */
package app.recorder.ui;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selnedor.nitian.screenrecorder.R;
import com.selnedor.nitian.screenrecorder.RecordService;
import com.selnedor.nitian.screenrecorder.SetColor;

import androidx.core.content.ContextCompat;

/**
 * Switches a mode on each click: SetColor's background and drawing buttons pick which colour the
 * grid sets, and RecordService's rotate button moves the floating bar to the next screen edge.
 * Modes 0 and 1 come from the SetColor constructor. The RecordService constructor always sets mode
 * 2, which reaches the default branch.
 */
public final  class ModeSwitchClickListener implements View.OnClickListener {
    public final int mode ;
    public final  Object owner ;
    public final  Object first ;
    public final  Object second ;
    
    public ModeSwitchClickListener (RecordService owner , 
    WindowManager.LayoutParams first , 
    WindowManager.LayoutParams second) { this.mode = 2 ; this.owner = owner ; this.first = first ; this.second = second ; }
    
    public ModeSwitchClickListener (SetColor owner , 
    Button first , 
    Button second , 
    int mode) { this.mode = mode ; this.owner = owner ; this.first = first ; this.second = second ; }
    
    @Override
    public final  void onClick(final View view) {
    switch(this.mode) {
    case  0 : {
    SetColor picker = (SetColor)this.owner ;
    Button firstButton = (Button)this.first ;Button secondButton = (Button)this.second ;
    // drawingMode is static, so ColorItemClickListener sees this choice and uses it to pick the
    // preference key to save under.
    SetColor.drawingMode = false ; firstButton.setTextColor(picker.getSelectedColor()) ; secondButton.setTextColor(picker.getDrawingColor()) ; picker.loadColors() ; break ;
    }
    case  1 : {
    SetColor picker = (SetColor)this.owner ;
    Button firstButton = (Button)this.first ;Button secondButton = (Button)this.second ;
    SetColor.drawingMode = true ; firstButton.setTextColor(picker.getSelectedColor()) ; secondButton.setTextColor(picker.getDrawingColor()) ; picker.loadColors() ; break ;
    }
    default : {
    RecordService service = (RecordService)this.owner ;WindowManager.LayoutParams overlayParams = (WindowManager.LayoutParams)this.first ;
    WindowManager.LayoutParams iconParams = (WindowManager.LayoutParams)this.second ;
    // A vertical bar becomes horizontal with a 60 by 16 dp handle, and a horizontal bar becomes
    // vertical with a 16 by 60 dp handle. 8388627 is Gravity.START | Gravity.CENTER_VERTICAL. The
    // edge switch below overrides the gravity whenever barEdge is 1 to 4.
    if (service.controlBar.getOrientation() == LinearLayout.VERTICAL) { service.controlBar.setOrientation(LinearLayout.HORIZONTAL) ; iconParams.width = (int)service.dpToPx(60) ; iconParams.height = (int)service.dpToPx(16) ; } else { service.controlBar.setOrientation(LinearLayout.VERTICAL) ; iconParams.gravity = overlayParams.gravity = 8388627 ; iconParams.width = (int)service.dpToPx(16) ; iconParams.height = (int)service.dpToPx(60) ; }
    // The handle rotation is reset here, and the edge switch then sets it. Edge 1 keeps 0. The
    // orientation flips on every click while the edge advances by one, so a bar starting vertical
    // at edge 1 is horizontal at edges 2 and 4.
    service.showHideButton.setRotation(0.0F) ; service.setControlsVisible(true) ;
    // cycles the bar through the four screen edges
    switch(RecordService.barEdge) {
    case  1 : {
	// Edge 1 goes to 2. 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, which pairs with the
	// horizontal entry animation and a handle turned 90 degrees.
	RecordService.barEdge = 2 ; overlayParams.gravity = 49 ; service.controlBar.setBackground(ContextCompat.getDrawable(service.getApplicationContext() , R.drawable.ic_floading_bar)) ; iconParams.gravity = 49 ; service.animIn = AnimationUtils.loadAnimation(service.getApplicationContext() , R.anim.in_anim) ; service.showHideButton.setRotation(90.0F) ; break ;
	}
    case  2 : {
		// 8388629 is Gravity.END | Gravity.CENTER_VERTICAL. Here the vertical animation field is
		// replaced, not the horizontal one.
		RecordService.barEdge = 3 ; overlayParams.gravity = 8388629 ; service.controlBar.setBackground(ContextCompat.getDrawable(service.getApplicationContext() , R.drawable.ic_floading_bar_c_v)) ; iconParams.gravity = 8388629 ; service.animInVertical = AnimationUtils.loadAnimation(service.getApplicationContext() , R.anim.in_anim_c_v) ; service.showHideButton.setRotation(180.0F) ; break ;
		}
    case  3 : {
		// 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, and the handle turns to -90 degrees.
		RecordService.barEdge = 4 ; overlayParams.gravity = 81 ; service.controlBar.setBackground(ContextCompat.getDrawable(service.getApplicationContext() , R.drawable.ic_floading_bar_ch)) ; iconParams.gravity = 81 ; service.animIn = AnimationUtils.loadAnimation(service.getApplicationContext() , R.anim.in_anim_c_h) ; service.showHideButton.setRotation(-90.0F) ; break ;
		}
    case  4 : {
		// Back to edge 1 at the start-side gravity. No rotation is set, so the 0 applied above
		// stays.
		RecordService.barEdge = 1 ; overlayParams.gravity = 8388627 ; service.controlBar.setBackground(ContextCompat.getDrawable(service.getApplicationContext() , R.drawable.ic_floading_bar_v)) ; iconParams.gravity = 8388627 ; service.animInVertical = AnimationUtils.loadAnimation(service.getApplicationContext() , R.anim.in_anim_v) ; break ;
		}
    }
    // Zeroing x and y drops any drag offset, so both windows sit exactly at the new gravity.
    overlayParams.x = overlayParams.y = 0 ; iconParams.x = iconParams.y = 0 ; service.windowManager.updateViewLayout(service.navigatorIcon , iconParams) ; service.windowManager.updateViewLayout(service.overlayView , overlayParams) ; service.setControlsVisible(false) ; break ;
    }
    }
    }
}
