package app.recorder.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.selnedor.nitian.screenrecorder.RecordService;

/**
 * Action codes are MotionEvent constants: 0 is DOWN, 1 is UP and 2 is MOVE. Mode 0 consumes every
 * event except MOVE, which hides the controls and passes the event on. Other modes drag the
 * preview window.
 */
public final  class DragTouchListener implements View.OnTouchListener {
    public final int mode ;
    public final  RecordService service ;
    
    public DragTouchListener (RecordService service , 
    int mode) { this.mode = mode ; this.service = service ; }
    
    @Override
	public final  boolean onTouch(View v, MotionEvent event) {
    boolean handled = false ;switch(this.mode) {
    case  0 : {
    RecordService service = this.service ;
    handled = true ; if (event.getAction() == MotionEvent.ACTION_MOVE) { service.setControlsVisible(false) ; handled = false ; } break ;
    }
    default : {
    RecordService service = this.service ;
    // DOWN stores the offset from the finger to the view's screen corner. For example, a view at x
    // 100 touched at x 130 gives x -30, and a finger moved to 150 places it at 120. MOVE
    // subtracts anchorView2's screen position to get window coordinates. The window moves only
    // after a shift of at least 1 px, or once dragging has started. UP consumes the event only if
    // a drag happened, so a plain tap still clicks.
    if (event.getAction() == MotionEvent.ACTION_DOWN) { float rawX = event.getRawX() ; float rawY = event.getRawY() ; RecordService.dragging = false ; int[] location = new int[2] ; service.textureContainer.getLocationOnScreen(location) ; service.previewScreenX = location[0] ; service.previewScreenY = location[1] ; service.x = service.previewScreenX - rawX ; service.y = service.previewScreenY - rawY ; } else { if (event.getAction() == MotionEvent.ACTION_MOVE) { float rawX = event.getRawX() ; float rawY = event.getRawY() ; int[] anchor = new int[2] ; service.anchorView2.getLocationOnScreen(anchor) ; WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)service.previewLayout.getLayoutParams() ; int x = (int)(service.x + rawX) ; int y = (int)(service.y + rawY) ; if ((Math.abs(x - service.previewScreenX) >= 1) || (Math.abs(y - service.previewScreenY) >= 1) || RecordService.dragging) { layoutParams.x = x - anchor[0] ; layoutParams.y = y - anchor[1] ; service.windowManager.updateViewLayout(service.previewLayout , layoutParams) ; RecordService.dragging = true ; }
    } else { if (event.getAction() == MotionEvent.ACTION_UP) { handled = RecordService.dragging ; }
    }
    }
    }
    }
	return handled ;}
}
