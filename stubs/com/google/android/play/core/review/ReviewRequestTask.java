// Stand-in for the review library's internal review-flow request (no public name): the store's
// review protocol is not available to this stand-in, so the request ends in an internal error.
package com.google.android.play.core.review;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.model.ReviewErrorCode;

public class ReviewRequestTask implements Runnable {
    public final ReviewService service;
    public final TaskCompletionSource failSource;
    public final TaskCompletionSource source;

    public ReviewRequestTask(ReviewService service, TaskCompletionSource failSource, TaskCompletionSource source) {
        this.service = service;
        this.failSource = failSource;
        this.source = source;
    }

    @Override
    public void run() {
        ReviewService.LOG.info("requestInAppReview (%s)", service.packageName);
        failSource.trySetException(new ReviewException(ReviewErrorCode.INTERNAL_ERROR));
    }
}
