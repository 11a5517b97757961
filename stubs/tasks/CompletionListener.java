// Stand-in for Play Core's task completion listener (Play Core 1.x is not served).
package tasks;

public interface CompletionListener {
    void launchReview(ResultTask task);
}
