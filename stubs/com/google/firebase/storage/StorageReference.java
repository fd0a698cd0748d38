package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for a Firebase Storage reference: a path in the bucket folder (see FirebaseStorage).
 */
public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /**
     * @param name a path relative to this reference, e.g. "relax_solar.mp3"
     */
    public StorageReference child(String name) {
        String clean = name;
        while (clean.startsWith("/")) {
            clean = clean.substring(1);
        }
        return new StorageReference(path.isEmpty() ? clean : path + "/" + clean);
    }

    /**
     * Copies the object into the given file. The copy, its progress and its result happen on the
     * main thread after this call returns, so listeners added to the returned task get them all.
     * The task fails when the bucket is not set or the object is missing.
     */
    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(this, destinationFile);
        task.start();
        return task;
    }

    /**
     * @return a Task answering the object's file Uri, or failing when the bucket is not set or
     *         the object is missing; its listeners run on the main thread
     */
    public Task<Uri> getDownloadUrl() {
        try {
            return Tasks.forResult(Uri.fromFile(getObjectFile()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * @return the object's file in the bucket folder
     * @throws IllegalStateException when the bucket is not set
     * @throws FileNotFoundException when there is no such object
     */
    File getObjectFile() throws FileNotFoundException {
        File file = new File(FirebaseStorage.getBucketDir(), path);
        if (path.isEmpty() || !file.isFile()) {
            throw new FileNotFoundException("No object in the storage bucket at " + path);
        }
        return file;
    }
}
