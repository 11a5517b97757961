package errors;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener that shows the error's message in the TextView it was given.
 */
public final class ErrorTextListener implements OnFailureListener {
    public final TextView textView;

    public ErrorTextListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onFailure(Exception e) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(e.getLocalizedMessage());
    }
}
