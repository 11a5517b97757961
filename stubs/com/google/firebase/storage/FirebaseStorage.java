// Stands in for Firebase Storage's FirebaseStorage: the bucket is a local folder named by the
// system property firebase.storage.dir (default stubs/bucket, from the working directory).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(System.getProperty("firebase.storage.dir", "stubs/bucket")));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
