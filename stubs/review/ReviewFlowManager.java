// Stand-in for Play Core's review manager (Play Core 1.x is not served).
package review;

import android.os.Handler;
import android.os.Looper;

public class ReviewFlowManager {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewFlowManager(ReviewService service) {
        this.service = service;
    }
}
