/*
 * Each makeView call returns a new view; a ViewSwitcher asks its factory for the views it
 * alternates between. Both branches build an identical view, so the mode only decides where the
 * Context comes from.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.selnedor.nitian.screenrecorder.RecordService;

/**
 * Supplies ImageViews for a ViewSwitcher. MATCH_PARENT makes each image fill its frame, and it is
 * centre-cropped. Mode 0 uses the service as the context. Other modes use the adapter's context.
 */
public final  class ImageViewFactory implements ViewSwitcher.ViewFactory {
    public final int mode ;
    /**
     * This is typed as Object so either owner fits; makeView casts it back according to mode.
     */
    public final  Object owner ;
    
    public ImageViewFactory (RecordService owner) { this.mode = 0 ; this.owner = owner ; }
    
    public ImageViewFactory (EffectCatalogAdapter owner) { this.mode = 1 ; this.owner = owner ; }
    
    @Override
    public final  View makeView() {
        ImageView imageView = null ;switch(this.mode) {
        case  0 : {
        RecordService service = (RecordService)this.owner ;
        // FrameLayout parameters suit the switcher, which is itself a FrameLayout.
        ImageView view = new ImageView(service) ; view.setScaleType(ImageView.ScaleType.CENTER_CROP) ; view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT)) ; imageView = view ; break ;
        }
        // Any mode other than 0 takes this branch; the adapter constructor sets it to 1.
        default : {
        EffectCatalogAdapter adapter = (EffectCatalogAdapter)this.owner ;
        ImageView view = new ImageView(adapter.context) ; view.setScaleType(ImageView.ScaleType.CENTER_CROP) ; view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT)) ; imageView = view ; }
        }
	return imageView ;
    }
}
