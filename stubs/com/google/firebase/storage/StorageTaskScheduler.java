// Stands in for Firebase Storage's StorageTaskScheduler: the thread that runs download tasks.
package com.google.firebase.storage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StorageTaskScheduler {
    public static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FirebaseStorage-download");
        thread.setDaemon(true);
        return thread;
    });
}
