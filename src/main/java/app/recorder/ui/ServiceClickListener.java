/*
 * Serves the floating control bar's buttons, with each instance bound to one control by its mode.
 * Several branches only raise static pending flags on RecordService or RecordingService and update
 * the bar to match. Others toggle the camera layout or the drawing overlay, rotate the camera
 * preview, or stop the animation box.
 */
package app.recorder.ui;

import android.view.TextureView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selnedor.nitian.screenrecorder.R;
import com.selnedor.nitian.screenrecorder.RecordService;
import com.selnedor.nitian.screenrecorder.RecordingService;

public final  class ServiceClickListener implements View.OnClickListener {
    // selects which control of the floating bar this listener serves
    public final int mode ;
    public final  RecordService service ;
    
    public ServiceClickListener (RecordService service , 
    int mode) { this.mode = mode ; this.service = service ; }
    
    @Override
    public final  void onClick(View view) {
        switch(this.mode) {
        case  0 : {
            RecordService service = this.service ;
            if (service.cameraPreviewAdded) {
                LinearLayout layout = service.parentLayout ;
                // The camera layout toggles only once the preview has been added, but the controls are
                // shown either way.
                if (layout != null) { if (layout.getVisibility() == View.VISIBLE) { service.parentLayout.setVisibility(View.GONE) ; } else { service.parentLayout.setVisibility(View.VISIBLE) ; } } } service.setControlsVisible(true) ; break ;
        }
        case  1 : {
            RecordService service = this.service ;
            // Closing the drawing area clears its points and removes the DrawingView. Each opening
            // therefore adds a fresh DrawingView the size of the display and starts the write
            // button's animation.
            if (service.containerLayout.getVisibility() == View.VISIBLE) { service.containerLayout.setVisibility(View.GONE) ; service.writeButton.clearAnimation() ; service.touchPoints.clear() ; service.containerLayout.removeAllViews() ; } else { ImageButton writeButton = service.writeButton ; writeButton.clearAnimation() ; writeButton.setAnimation(AnimationUtils.loadAnimation(service.getApplicationContext() , R.anim.mich_mich)) ; writeButton.animate() ; service.containerLayout.setVisibility(View.VISIBLE) ; View drawingView = service.new DrawingView(service.getApplicationContext()) ; drawingView.setLayoutParams(new LinearLayout.LayoutParams(RecordingService.displayWidth , RecordingService.displayHeight)) ; service.containerLayout.addView(drawingView) ; } break ;
        }
        case  2 : {
            RecordService service = this.service ;
            // The caption button stays visible only while captionTexts holds at least one entry.
            RecordService.captionPending = true ; service.closedCaptionButton.setVisibility(RecordService.captionTexts.size() > 0 ? View.VISIBLE : View.GONE) ; break ;
        }
        case  3 : {
            RecordService service = this.service ;
            service.setControlsVisible(true) ; break ;
        }
        case  4 : {
            RecordService service = this.service ;
            // Likewise, the anim button is shown only while animFiles is non-empty.
            RecordService.animPending = true ; service.animButton.setVisibility(RecordService.animFiles.size() > 0 ? View.VISIBLE : View.GONE) ; break ;
        }
        case  5 : {
            RecordService service = this.service ;
            // The icon shows the state after the toggle: a running recording switches to the play
            // icon, a paused one to the pause icon. Then paused is flipped by XOR with true.
            RecordingService.pauseTogglePending = true ; if (service.paused) { ImageButton pauseButton = service.pauseButton ; pauseButton.setImageDrawable(service.getApplicationContext().getDrawable(R.drawable.ic_baseline_pause_24)) ; } else { ImageButton pauseButton = service.pauseButton ; pauseButton.setImageDrawable(service.getApplicationContext().getDrawable(R.drawable.ic_baseline_play_arrow_24)) ; } service.paused ^= true ; break ;
        }
        case  6 : {
            RecordService service = this.service ;
            // Besides raising the stop flag, this hides the drawing area, the navigator icon and,
            // when it exists, the camera layout.
            RecordingService.stopPending = true ; service.setControlsVisible(true) ; service.containerLayout.setVisibility(View.GONE) ; service.navigatorIcon.setVisibility(View.GONE) ; LinearLayout layout = service.parentLayout ;
            if (layout != null) { layout.setVisibility(View.GONE) ; } break ;
        }
        case  7 : {
            RecordService service = this.service ;
            // Rotation steps in quarter turns and resets at 360. For example, 270 goes to 360, and
            // the next click goes 360, then 0, then 90. The new screen position is then saved in
            // previewScreenX and previewScreenY.
            if (service.cameraPreview.getRotation() == 360.0F) { service.cameraPreview.setRotation(0.0F) ; } TextureView cameraPreview = service.cameraPreview ; cameraPreview.setRotation(cameraPreview.getRotation() + 90.0F) ; int[] location = new int[2] ; service.cameraPreview.getLocationOnScreen(location) ; service.previewScreenX = location[0] ; service.previewScreenY = location[1] ; break ;
        }
        default : {
            // Any mode outside 0 to 7 lands here. It hides the animation box, drops every pending
            // message on the shared animHandler, resets the frame index to -1 and re-enables the
            // anim button.
            RecordService service = this.service ; service.animBox.setVisibility(View.GONE) ; RecordService.animHandler.removeCallbacksAndMessages(null) ; RecordService.animFrameIndex = -1 ; service.animButton.setClickable(true) ; service.animButton.setEnabled(true) ; }
        }
    }
}
