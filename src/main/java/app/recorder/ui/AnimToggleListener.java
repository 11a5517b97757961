/*
 * Keeps AnimActivity's animation section in step with a toggle. Each change sets the container's
 * visibility, records the choice through the shared editor, and then sets addButton's clickable,
 * focusable and enabled flags to match.
 */
package app.recorder.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.selnedor.nitian.screenrecorder.AnimActivity;

/**
 * Shows or hides the animation container and stores 1 or 0 under key_anim. addButton can be used
 * only while checked.
 */
public final class AnimToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AnimActivity activity;
    public final SharedPreferences.Editor prefsEditor;

    public AnimToggleListener(AnimActivity activity, SharedPreferences.Editor prefsEditor) {
        this.activity = activity;
        this.prefsEditor = prefsEditor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.animContainer.setVisibility(View.VISIBLE);
            prefsEditor.putInt("key_anim", 1);
        } else {
            activity.animContainer.setVisibility(View.GONE);
            prefsEditor.putInt("key_anim", 0);
        }

        // All three flags follow isChecked, so while unchecked the button ignores touch and is
        // also skipped by focus navigation.
        activity.addButton.setClickable(isChecked);
        activity.addButton.setFocusable(isChecked);
        activity.addButton.setEnabled(isChecked);

        // apply saves the pending key_anim value in the background; without it the put stays only
        // in the editor.
        prefsEditor.apply();
    }
}
