/*
 * One click listener with three roles, chosen by the constructor that built it. Kind 0 slides a
 * MainActivity panel up or down. Kind 1 shares a recording Uri as video/mp4 through a chooser, but
 * only when the static gold balance is above zero, and it deducts a coin. Kind 2 deletes a
 * recording's database row, its file and any .pcm or .m4a companion, then removes it from the
 * adapter list. The owner and target fields are typed Object and cast back in onClick by kind, so
 * each constructor fixes both the kind and the types its branch expects.
 */
package app.recorder.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.Snackbar;
import com.selnedor.nitian.screenrecorder.MainActivity;
import com.selnedor.nitian.screenrecorder.R;
import com.selnedor.nitian.screenrecorder.RecordingsAdapter;
import com.selnedor.nitian.screenrecorder.getCoins;

import java.io.File;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 for the panel toggle, 1 for share and 2 for delete. Any
     * value other than 0 or 1 takes the delete branch.
     */
    public final int kind;
    public final Object owner;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int show = 1;
        int none = 0;
        switch (kind) {
            case 0: {
                MainActivity owner = (MainActivity) this.owner;
                LinearLayout target = (LinearLayout) this.target;
                // show starts at 1. A panel that is already visible flips it to 0, so the click
                // hides it, while an invisible or gone panel gets shown.
                if (target.getVisibility() == View.VISIBLE) {
                    show = 0;
                }
                // Cancels a hide left pending by an earlier click, so a quick second tap that
                // shows the panel is not undone by that delayed task.
                if (owner.handler != null) {
                    owner.handler.removeCallbacksAndMessages(null);
                }
                target.clearAnimation();
                // Made visible even when hiding, so the down animation can play before the delayed
                // task hides the panel.
                target.setVisibility(View.VISIBLE);
                Animation animation;
                if (show != 0) {
                    animation = AnimationUtils.loadAnimation(owner.getApplicationContext(), R.anim.up);
                } else {
                    animation = AnimationUtils.loadAnimation(owner.getApplicationContext(), R.anim.down);
                    // Stored on the activity so the next click can cancel it. HideLayoutTask runs
                    // with the activity and panel 450 ms after the down animation starts.
                    owner.handler = new Handler();
                    owner.handler.postDelayed(new HideLayoutTask(owner, target), 450L);
                }
                target.setAnimation(animation);
                target.animate();
                return;
            }
            case 1: {
                RecordingsAdapter adapter = (RecordingsAdapter) this.owner;
                Uri uri = (Uri) this.target;
                adapter.animateButton((ImageButton) view);
                // A balance of zero or below opens the dialog instead of sharing, and no coin is
                // taken.
                if (getCoins.gold <= 0L) {
                    adapter.showInsufficientCoinsDialog(view);
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(402653185);
                intent.setType("video/mp4");
                // The coin is deducted before the chooser opens, so it is spent whether or not a
                // share target is picked.
                adapter.deductGoldCoin();
                view.getContext().startActivity(Intent.createChooser(intent, "Select"));
                return;
            }
            default: {
                RecordingsAdapter adapter = (RecordingsAdapter) this.owner;
                RecordingsAdapter.ViewHolder holder = (RecordingsAdapter.ViewHolder) this.target;
                adapter.animateButton((ImageButton) view);
                SQLiteOpenHelper helper = NitIanDatabaseHelper.getInstance(adapter.context);
                String path = adapter.recordings.get(holder.getAdapterPosition()).path;
                // The file is touched only when at least one row whose phy column equals the path
                // was deleted. With no matching row nothing else happens and no Snackbar shows.
                if (helper.getWritableDatabase().delete("new_table", "phy =?", new String[]{path}) > 0) {
                    File file = new File(adapter.recordings.get(holder.getAdapterPosition()).path);
                    // none is 0, so this is true only when the file existed and delete() returned
                    // true.
                    if ((file.exists() && file.delete() ? 1 : none) != 0) {
                        // The audio companion is removed only when its path contains .pcm or .m4a,
                        // and the result of its delete is ignored.
                        if (adapter.recordings.get(holder.getAdapterPosition()).audioPath.contains(".pcm") || adapter.recordings.get(holder.getAdapterPosition()).audioPath.contains(".m4a")) {
                            File secondFile = new File(adapter.recordings.get(holder.getAdapterPosition()).audioPath);
                            if (secondFile.exists()) {
                                secondFile.delete();
                            }
                        }
                        // The entry is removed at the holder's current adapter position, read
                        // again here rather than saved earlier.
                        adapter.recordings.remove(holder.getAdapterPosition());
                        adapter.notifyDataSetChanged();
                        Snackbar.make(view, "Deleted", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // Reached when the database row is already gone but the file was missing
                        // or could not be deleted; the list entry stays.
                        Snackbar.make(view, "Not Deleted", Snackbar.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }

    public ActionClickListener(MainActivity owner, LinearLayout target) {
        this.kind = 0;
        this.owner = owner;
        this.target = target;
    }

    public ActionClickListener(RecordingsAdapter owner, Uri target) {
        this.kind = 1;
        this.owner = owner;
        this.target = target;
    }

    public ActionClickListener(RecordingsAdapter owner, RecordingsAdapter.ViewHolder target) {
        this.kind = 2;
        this.owner = owner;
        this.target = target;
    }
}
