// Stand-in for Play Core's review-flow request (Play Core 1.x is not served): the store's review
// protocol is not available to this stand-in, so the request ends in an internal error.
package requests;

import failures.ReviewFailure;
import review.ReviewService;
import tasks.TaskSource;

public class ReviewRequestTask implements Runnable {
    public final ReviewService service;
    public final TaskSource failSource;
    public final TaskSource source;

    public ReviewRequestTask(ReviewService service, TaskSource failSource, TaskSource source) {
        this.service = service;
        this.failSource = failSource;
        this.source = source;
    }

    @Override
    public void run() {
        ReviewService.LOG.info("requestInAppReview (%s)", service.packageName);
        failSource.trySetException(new ReviewFailure(ReviewFailure.INTERNAL_ERROR, 1));
    }
}
