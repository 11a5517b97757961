/*
 * Handles a dialog button press by dismissing the dialog, then acting on the type chosen at
 * construction. Type 0 sends a RecordActivity to the system overlay-permission screen. Type 1
 * resets the activity's recording state and then starts recording if it is permitted. Any other
 * type, which the View constructor sets to 2, opens the getCoins activity from the view's context.
 */
package app.recorder.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.selnedor.nitian.screenrecorder.RecordActivity;
import com.selnedor.nitian.screenrecorder.getCoins;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Cast according to type: it must be a RecordActivity for types 0 and 1 and a View otherwise,
     * or onClick throws ClassCastException.
     */
    public final Object target;
    public final int type;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0:
                RecordActivity activity = (RecordActivity) target;
                dialogInterface.dismiss();
                // The overlay-permission settings action exists only from API 23, so on older
                // versions the press only dismisses the dialog.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent myIntent = new Intent(
                            "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
                    // Request code 4 marks this result when it comes back to the activity's
                    // onActivityResult.
                    activity.startActivityForResult(myIntent, 4);
                }
                break;
            case 1:
                RecordActivity activity1 = (RecordActivity) target;
                dialogInterface.dismiss();
                activity1.resetRecordingState();
                activity1.startRecordingIfPermitted();
                break;
            default:
                View view = (View) target;
                dialogInterface.dismiss();
                Intent intent = new Intent(view.getContext(), getCoins.class);
                view.getContext().startActivity(intent);
                break;
        }
    }

    public DialogClickListener(RecordActivity activity, int type) {
        this.type = type;
        this.target = activity;
    }


    public DialogClickListener(View view) {
        this.type = 2;
        this.target = view;
    }
}
