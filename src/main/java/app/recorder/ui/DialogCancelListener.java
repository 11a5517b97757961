/*
 * Dismisses a dialog when it is cancelled; the adapter passed to the constructor is not kept.
 */
package app.recorder.ui;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener{
    public DialogCancelListener(EffectCatalogAdapter adapter) {}

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
