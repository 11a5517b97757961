/*
 * One click handler serves seven screens: each constructor stores its argument as target together
 * with a kind code for that argument's type, and onClick switches on the code and casts target
 * back. For an AnimActivity it collects the downloaded animations. It then either shows a snackbar
 * when there are none or opens a non-cancelable dialog for choosing one with a time option. For a
 * ClosedCaption it opens a similar dialog for caption text and style. The remaining kinds start an
 * activity, close the video viewer or dismiss a dialog, and the dialogs pass their buttons and
 * switches to separate listener objects along with the activity.
 */
package app.recorder.ui;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.snackbar.Snackbar;
import com.selnedor.nitian.screenrecorder.AnimActivity;
import com.selnedor.nitian.screenrecorder.ClosedCaption;
import com.selnedor.nitian.screenrecorder.InternalAudioFeature;
import com.selnedor.nitian.screenrecorder.MainActivity;
import com.selnedor.nitian.screenrecorder.MySettings;
import com.selnedor.nitian.screenrecorder.R;
import com.selnedor.nitian.screenrecorder.SetAnim;
import com.selnedor.nitian.screenrecorder.SetColor;
import com.selnedor.nitian.screenrecorder.VideoViewer;

import java.util.ArrayList;

public final class ScreenClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick and is set only by the constructors: 0 AnimActivity, 1
     * ClosedCaption, 2 InternalAudioFeature, 3 MySettings, 4 SetAnim, 5 VideoViewer, 6
     * AlertDialog. The cast in each branch relies on this pairing.
     */
    public final int kind;
    /**
     * The object the click acts on. It is typed as Object so one field can hold any of the seven
     * targets.
     */
    public final Object target;

    public ScreenClickListener(MySettings activity) {
        kind = 3;
        target = activity;
    }

    public ScreenClickListener(SetAnim activity) {
        kind = 4;
        target = activity;
    }

    public ScreenClickListener(ClosedCaption activity) {
        kind = 1;
        target = activity;
    }

    public ScreenClickListener(AnimActivity activity) {
        kind = 0;
        target = activity;
    }

    public ScreenClickListener(AlertDialog dialog) {
        // Kind 6 has no case of its own; onClick reaches it through the default branch.
        kind = 6;
        target = dialog;
    }

    public ScreenClickListener(InternalAudioFeature activity) {
        kind = 2;
        target = activity;
    }

    public ScreenClickListener(VideoViewer activity) {
        kind = 5;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AnimActivity activity = (AnimActivity) target;
                // These are parallel lists, where index k of selectedNames and index k of
                // selectedTitles belong to the same downloaded animation. For items A
                // (downloaded), B (not) and C (downloaded), the names become [A, C] with the
                // matching titles, so spinner position 1 means C.
                ArrayList<String> selectedNames = new ArrayList<>();
                ArrayList<String> selectedTitles = new ArrayList<>();

                for (AnimationItem anim : activity.animItems) {
                    if (anim.downloaded) {
                        selectedNames.add(anim.name);
                        selectedTitles.add(anim.title);
                    }
                }

                // Stopping here when nothing is downloaded keeps the get(0) calls further down
                // from throwing on an empty list.
                if (selectedNames.size() == 0) {
                    Snackbar.make(view, "First Download At least one animation effect", Snackbar.LENGTH_LONG).show();
                } else {
                    // Build dialog
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.anim_item_dailog, null);
                    dialogBuilder.setView(dialogView);

                    Spinner spinner = dialogView.findViewById(R.id.message);
                    EditText timeInput = dialogView.findViewById(R.id.time);
                    TextView showByTime = dialogView.findViewById(R.id.show_by_time);
                    TextView showByButton = dialogView.findViewById(R.id.show_by_button);
                    TextView textTime = dialogView.findViewById(R.id.text_time);
                    SwitchCompat toggle = dialogView.findViewById(R.id.switch_);
                    // The switch starts off every time the dialog is built. ToggleEnabledListener
                    // receives the time label, the time input and both mode labels.
                    toggle.setChecked(false);

                    toggle.setOnCheckedChangeListener(
                            new ToggleEnabledListener(textTime, timeInput, showByTime, showByButton)
                    );

                    // Spinner ArrayAdapter with titles
                    dialogBuilder.setCancelable(false);
                    // The spinner shows titles only. The matching names are passed, together with
                    // the titles, to SpinnerSelectionListener.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            activity.getApplicationContext(),
                            android.R.layout.simple_spinner_dropdown_item,
                            selectedTitles
                    );

                    spinner.setSelection(0);
                    spinner.setAdapter(adapter);

                    // Dialog title/icon
                    dialogBuilder.setTitle("Set Animation Effects");
                    dialogBuilder.setIcon(R.drawable.ic_anim);

                    // Pre-select first animation
                    activity.selectedName = selectedNames.get(0);
                    // The first downloaded entry is stored on the activity before any spinner
                    // callback runs, so the activity already holds the entry that matches the
                    // spinner's first position.
                    activity.selectedTitle = selectedTitles.get(0);

                    // Spinner selection listener
                    spinner.setOnItemSelectedListener(
                            new SpinnerSelectionListener(activity, selectedNames, selectedTitles)
                    );

                    // Save button
                    AnimEntrySaveListener saveListener = new AnimEntrySaveListener(activity, timeInput, toggle);
                    // Save hands the time input and the switch to AnimEntrySaveListener, together
                    // with the activity whose selectedName and selectedTitle were set above.
                    dialogBuilder.setPositiveButton("Save", saveListener);

                    // Cancel button
                    DismissListener cancelListener = DismissListener.INSTANCE;
                    // Cancel uses the shared DismissListener.INSTANCE instead of a new object for
                    // each dialog.
                    dialogBuilder.setNegativeButton("Cancel", cancelListener);

                    // Show dialog
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                }
                break;
            }
            case 1: {
                ClosedCaption activity = (ClosedCaption) target;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.cc_item_dailog, null);
                dialogBuilder.setView(dialogView);

                EditText messageInput = dialogView.findViewById(R.id.message);
                EditText timeInput = dialogView.findViewById(R.id.time);
                TextView showByTime = dialogView.findViewById(R.id.show_by_time);
                TextView showByButton = dialogView.findViewById(R.id.show_by_button);
                TextView textTime = dialogView.findViewById(R.id.text_time);

                Spinner styleSpinner = dialogView.findViewById(R.id.style);
                // The style list comes from activity.styles. The adapter is built even when the
                // spinner is hidden below.
                CaptionStyleSpinnerAdapter styleAdapter = new CaptionStyleSpinnerAdapter(activity.styles, activity.getApplicationContext());
                styleSpinner.setSelection(0);

                // On API level 30 and above the style spinner is hidden, but it still gets its
                // adapter and listener.
                if (Build.VERSION.SDK_INT >= 30) {
                    styleSpinner.setVisibility(View.GONE);
                }

                styleSpinner.setAdapter(styleAdapter);
                // selectedIndex is reset to -1 each time the dialog opens and before the listener
                // is attached, so a style chosen in an earlier dialog does not carry over.
                activity.selectedIndex = -1;
                styleSpinner.setOnItemSelectedListener(new CaptionSpinnerListener(activity));

                SwitchCompat toggle = dialogView.findViewById(R.id.switch_);
                toggle.setChecked(false);

                toggle.setOnCheckedChangeListener(
                        new ToggleEnableListener(activity, textTime, timeInput, showByTime, showByButton)
                );

                // With setCancelable(false), back presses and outside touches do not close the
                // dialog, so it ends only through Save or Cancel. The animation dialog is set up
                // the same way.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setTitle("Set Closed Caption");
                dialogBuilder.setIcon(R.drawable.ic_baseline_closed_caption_24);

                // Save button
                SaveCaptionListener saveListener = new SaveCaptionListener(activity, messageInput, timeInput, toggle);
                dialogBuilder.setPositiveButton("Save", saveListener);

                // Cancel button
                CancelCaptionListener cancelListener = new CancelCaptionListener(activity);
                // Unlike the animation dialog, Cancel here gets its own listener bound to the
                // activity.
                dialogBuilder.setNegativeButton("Cancel", cancelListener);

                // Show dialog
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                break;
            }
            case 2: {
                InternalAudioFeature activity = (InternalAudioFeature) target;
                // MainActivity is started only when the application context is non-null. It is
                // started with a fixed set of intent flags, and then this activity is finished.
                if (activity.getApplicationContext() != null) {
                    Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
                    i.setFlags(268468224);
                    activity.startActivity(i);
                    activity.finish();
                }
                break;
            }
            case 3: {
                MySettings activity = (MySettings) target;
                Intent i = new Intent(activity.getApplicationContext(), SetColor.class);
                // The settings and SetAnim branches open a new screen without finishing the
                // current one.
                activity.startActivity(i);
                break;
            }
            case 4: {
                SetAnim activity = (SetAnim) target;
                Intent i = new Intent(activity.getApplicationContext(), AnimActivity.class);
                activity.startActivity(i);
                break;
            }
            case 5: {
                // Closing is handed to VideoViewer's static closeViewer together with the clicked
                // view.
                VideoViewer.closeViewer((VideoViewer) target, view);
                break;
            }
            default: {
                // Reached for kind 6: the click dismisses the dialog that was passed to the
                // constructor.
                AlertDialog dialog = (AlertDialog) target;
                dialog.dismiss();
                break;
            }
        }
    }
}
