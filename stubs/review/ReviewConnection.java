// Stand-in for Play Core's connection to the Play Store's review service (Play Core 1.x is not
// served): binds to the store's review service; when the binding is refused the request fails.
package review;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import failures.ReviewFailure;
import requests.ReviewRequestTask;
import tasks.TaskSource;

public class ReviewConnection {
    private final Context context;

    public ReviewConnection(Context context) {
        this.context = context;
    }

    public void execute(final ReviewRequestTask request, TaskSource source) {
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
            source.trySetException(new ReviewFailure(ReviewFailure.PLAY_STORE_NOT_FOUND, 1));
        }
    }
}
