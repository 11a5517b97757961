// Stands in for Firebase Storage's FileDownloadTask: copies the stored object to a local file; a
// missing object fails the task.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The object is copied in one step from the bucket folder, with no progress reports, where
 * Firebase Storage streams it over the network.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    public final StorageReference reference;
    public final Uri destination;

    FileDownloadTask(StorageReference reference, Uri destination) {
        this.reference = reference;
        this.destination = destination;
    }

    @Override
    void run() {
        File source = reference.file();
        try {
            if (!source.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + reference.path);
            }
            Files.copy(source.toPath(), new File(destination.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            result = new TaskSnapshot(source.length());
        } catch (Exception e) {
            error = e;
        }
    }

    public static class TaskSnapshot {
        public final long bytesDownloaded;

        TaskSnapshot(long bytesDownloaded) {
            this.bytesDownloaded = bytesDownloaded;
        }
    }
}
