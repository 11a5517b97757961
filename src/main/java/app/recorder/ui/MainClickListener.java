/*
 * One click listener class for MainActivity buttons, with kind picking the action. Kinds 0 and 1
 * open the Buy screen, and kinds 2 to 4 forward the view to onAds, menu and onCC. Kind 5 starts
 * recording with false, and any other kind starts it with true.
 */
package app.recorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selnedor.nitian.screenrecorder.Buy;
import com.selnedor.nitian.screenrecorder.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Kinds 0 and 1 do the same thing.
     */
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Activity activity = this.activity;
                activity.startActivity(new Intent(activity.getApplicationContext(), Buy.class));
                return;
            }
            case 1: {
                Activity activity = this.activity;
                activity.startActivity(new Intent(activity.getApplicationContext(), Buy.class));
                return;
            }
            case 2: {
                this.activity.onAds(view);
                return;
            }
            case 3: {
                this.activity.menu(view);
                return;
            }
            case 4: {
                this.activity.onCC(view);
                return;
            }
            case 5: {
                MainActivity activity = this.activity;
                // The boolean passed here is the only difference from the default branch.
                activity.startRecording(view, false);
                return;
            }
            default: {
                MainActivity activity = this.activity;
                activity.startRecording(view, true);
                return;
            }
        }
    }

    public MainClickListener(MainActivity activity, int i) {
        this.kind = i;
        // The switch has only a default case, so every kind stores the activity the same way.
        switch (i) {
            default:
                this.activity = activity;
                return;
        }
    }
}
