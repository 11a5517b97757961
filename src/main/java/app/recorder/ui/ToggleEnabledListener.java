/*
 * Switches two opposing groups of views with a toggle. When it is checked, the label, input and
 * hint are enabled and disabledLabel is greyed out; when unchecked, the reverse.
 */
package app.recorder.ui;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public final class ToggleEnabledListener implements CompoundButton.OnCheckedChangeListener {
    public final TextView enabledLabel;
    public final EditText enabledInput;
    public final TextView enabledHint;
    public final TextView disabledLabel;

    public ToggleEnabledListener(TextView enabledLabel, EditText enabledInput, TextView enabledHint, TextView disabledLabel) {
        this.enabledLabel = enabledLabel;
        this.enabledInput = enabledInput;
        this.enabledHint = enabledHint;
        this.disabledLabel = disabledLabel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        enabledLabel.setEnabled(isChecked);
        enabledInput.setEnabled(isChecked);
        enabledHint.setEnabled(isChecked);
        // disabledLabel takes the negated flag, so after each change exactly one side is enabled.
        disabledLabel.setEnabled(!isChecked);
    }
}
