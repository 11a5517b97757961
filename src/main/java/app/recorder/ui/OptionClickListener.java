/*
 * Click listener that asks its SettingsAdapter to show the option dialog for the stored value.
 */
package app.recorder.ui;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {

    public final SettingsAdapter owner;
    public final int value;
    public final int mode;

    public OptionClickListener(SettingsAdapter settingsAdapter, int value, int mode2) {
        mode = mode2;
        this.owner = settingsAdapter;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        // Both branches make the same call, so mode does not change the outcome.
        switch (mode) {
            case 0:
                this.owner.showOptionDialog(this.value);
                return;
            default:
                this.owner.showOptionDialog(this.value);
                return;
        }
    }
}
