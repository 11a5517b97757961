/*
 * Copies a spinner choice into AnimActivity: the selected position indexes the parallel keys and
 * values lists to set selectedName and selectedTitle.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.AdapterView;

import com.selnedor.nitian.screenrecorder.AnimActivity;

import java.util.ArrayList;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final AnimActivity activity;
    public final ArrayList keys;
    public final ArrayList values;

    public SpinnerSelectionListener(AnimActivity activity, ArrayList keys, ArrayList values) {
        this.activity = activity;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Both lists need an entry at every spinner position, and those entries must be Strings,
        // or the get or the cast throws.
        activity.selectedName = (String) keys.get(position);
        activity.selectedTitle = (String) values.get(position);
    }

    /**
     * A cleared selection leaves the previous name and title in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
