/*
 * A dialog button listener for EffectCatalogAdapter. It dismisses the dialog, saves whether the
 * do-not-show radio button is checked under the do_not_show preference, then starts the download
 * with the label, target and option it was built with.
 */
package app.recorder.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import java.util.Objects;

public final class DoNotShowDialogListener implements DialogInterface.OnClickListener {
    public final EffectCatalogAdapter owner;
    public final SharedPreferences prefs;
    public final RadioButton doNotShowButton;
    public final String label;
    public final String target;
    public final int option;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EffectCatalogAdapter owner = this.owner;
        SharedPreferences prefs = this.prefs;
        RadioButton doNotShowButton = this.doNotShowButton;
        String label = this.label;
        String target = this.target;
        int option = this.option;
        Objects.requireNonNull(owner);
        dialog.dismiss();
        SharedPreferences.Editor editor = prefs.edit();
        // Written on every click, so an unchecked button stores false and clears an earlier true.
        editor.putBoolean("do_not_show", doNotShowButton.isChecked());
        // apply writes asynchronously, so the download starts without waiting for the preference
        // to reach disk.
        editor.apply();
        // Runs for whichever dialog button was pressed, since which is never read.
        owner.startDownload(label, target, option);
    }

    public DoNotShowDialogListener(EffectCatalogAdapter owner, SharedPreferences prefs, RadioButton doNotShowButton, String label, String target, int option) {
        this.owner = owner;
        this.prefs = prefs;
        this.doNotShowButton = doNotShowButton;
        this.label = label;
        this.target = target;
        this.option = option;
    }
}
