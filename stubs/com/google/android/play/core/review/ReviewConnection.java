// Stand-in for the review library's internal connection to the Play Store's review service (its
// internals have no public names): binds to the store's review service; when the binding is
// refused the request fails.
package com.google.android.play.core.review;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.model.ReviewErrorCode;

public class ReviewConnection {
    private final Context context;

    public ReviewConnection(Context context) {
        this.context = context;
    }

    public void execute(final ReviewRequestTask request, TaskCompletionSource source) {
        Intent intent = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage(ReviewService.STORE_PACKAGE);
        boolean bound = context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                context.unbindService(this);
                request.run();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        if (!bound) {
            source.trySetException(new ReviewException(ReviewErrorCode.PLAY_STORE_NOT_FOUND));
        }
    }
}
