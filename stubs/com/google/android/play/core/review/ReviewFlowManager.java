// Stand-in for the review library's internal ReviewManager implementation (no public name).
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

public class ReviewFlowManager {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewFlowManager(ReviewService service) {
        this.service = service;
    }
}
