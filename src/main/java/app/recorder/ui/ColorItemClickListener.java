/*
 * Makes a tapped colour the only enabled entry in the picker's list. Its position is saved under
 * the drawing key or the background key, depending on SetColor.drawingMode. The theme, the grid
 * and the text colours of both buttons are then refreshed.
 */
package app.recorder.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.selnedor.nitian.screenrecorder.SetColor;

public final  class ColorItemClickListener implements AdapterView.OnItemClickListener {
    public final  SetColor colorPicker ;
    public final  Button backgroundButton ;
    public final  Button drawingButton ;
    
    public ColorItemClickListener (SetColor colorPicker , 
    Button backgroundButton , 
    Button drawingButton) { this.colorPicker = colorPicker ; this.backgroundButton = backgroundButton ; this.drawingButton = drawingButton ; }
    
    @Override
	public final  void onItemClick(AdapterView parent, View view, int position, long id) {
        SetColor picker = this.colorPicker ;Button background = this.backgroundButton ;Button drawing = this.drawingButton ;
        // Every item is cleared first so that only the tapped one is left enabled.
        for (int index = 0 ; index < picker.colorItems.size() ; index++) {
            picker.colorItems.get(index).enabled = false ;
        }
        // Preference mode 0 is Context.MODE_PRIVATE. The position must be a valid index into
        // colorItems, or get throws.
        picker.colorItems.get(position).enabled = true ; SharedPreferences.Editor editor = picker.getSharedPreferences("COlOR" , 0).edit() ;
        // Only the key differs between the two modes; the stored value is the list position, not a
        // colour.
        if (SetColor.drawingMode) { editor.putInt("drawing_color_v2" , position) ; } else { editor.putInt("color_id_v2" , position) ; } editor.apply() ; picker.applyThemeColor() ; picker.adapter.notifyDataSetChanged() ; background.setTextColor(picker.getSelectedColor()) ; drawing.setTextColor(picker.getDrawingColor()) ;
    }
}
