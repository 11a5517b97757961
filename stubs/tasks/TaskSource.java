// Stand-in for Play Core's task completion source (Play Core 1.x is not served).
package tasks;

public class TaskSource<T> {
    public final ResultTask<T> task = new ResultTask<>();

    public boolean trySetResult(T value) {
        return task.trySetResult(value);
    }

    public boolean trySetException(Exception error) {
        return task.trySetException(error);
    }
}
