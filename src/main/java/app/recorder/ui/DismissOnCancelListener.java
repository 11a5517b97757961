/*
 * Dismisses a cancelled dialog; there are two shared instances, DISMISS with mode 0 and
 * DISMISS_ALT with mode 1.
 */
package app.recorder.ui;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    public static final DismissOnCancelListener DISMISS = new DismissOnCancelListener(0);// Static instance
    public static final DismissOnCancelListener DISMISS_ALT = new DismissOnCancelListener(1);

    public final int mode;

    public DismissOnCancelListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        // Both branches dismiss, so every mode value gives the same result.
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }

    }
}
