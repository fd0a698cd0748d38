package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for the Firebase Storage client: a small working replacement whose bucket is a local
 * folder, named by the system property "firebase.storage.dir". The property is read on every
 * access, so it may be set after getInstance().
 */
public class FirebaseStorage {

    private static final String BUCKET_DIR_PROPERTY = "firebase.storage.dir";

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /**
     * @return a reference to the root of the bucket
     */
    public StorageReference getReference() {
        return new StorageReference("");
    }

    /**
     * @return the bucket folder
     * @throws IllegalStateException when the system property "firebase.storage.dir" is not set
     */
    static File getBucketDir() {
        String dir = System.getProperty(BUCKET_DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            throw new IllegalStateException("No storage bucket: system property " + BUCKET_DIR_PROPERTY + " is not set");
        }
        return new File(dir);
    }
}
