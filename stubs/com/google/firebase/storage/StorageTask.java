// Stands in for Firebase Storage's StorageTask: its states and their allowed changes, the queue
// that hands the task to the scheduler, the work and the final state that completes the task its
// listeners wait on.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import app.upload.BackgroundTask;

public abstract class StorageTask<ResultT> {
    static final int NOT_STARTED = 1, QUEUED = 2, IN_PROGRESS = 4, FAILURE = 64, SUCCESS = 128;
    public static final HashMap<Integer, HashSet<Integer>> VALID_STATE_CHANGES = new HashMap<>();

    static {
        VALID_STATE_CHANGES.put(NOT_STARTED, new HashSet<>(Arrays.asList(QUEUED)));
        VALID_STATE_CHANGES.put(QUEUED, new HashSet<>(Arrays.asList(IN_PROGRESS, FAILURE)));
        VALID_STATE_CHANGES.put(IN_PROGRESS, new HashSet<>(Arrays.asList(SUCCESS, FAILURE)));
    }

    private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();
    private int state = NOT_STARTED;
    ResultT result;
    Exception error;

    synchronized boolean tryChangeState(int newState) {
        HashSet<Integer> allowed = VALID_STATE_CHANGES.get(state);
        if (allowed == null || !allowed.contains(newState)) {
            return false;
        }
        state = newState;
        return true;
    }

    void queue() {
        if (tryChangeState(QUEUED)) {
            StorageTaskScheduler.DOWNLOADS.execute(new BackgroundTask(this));
        }
    }

    /** Sets result on success, error otherwise. */
    abstract void run();

    public void runIfPossible() {
        if (tryChangeState(IN_PROGRESS)) {
            run();
        }
    }

    public void ensureFinalState() {
        if (tryChangeState(result != null ? SUCCESS : FAILURE)) {
            if (result != null) {
                source.setResult(result);
            } else {
                source.setException(error != null ? error : new IllegalStateException("The task ended without a result"));
            }
        }
    }

    /** The listener runs on the main thread once the task has finished. */
    public StorageTask<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        source.getTask().addOnCompleteListener(listener);
        return this;
    }
}
