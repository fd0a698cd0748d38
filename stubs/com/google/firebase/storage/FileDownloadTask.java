/*
 * Unlike Firebase Storage, where a download runs off the main thread and can be paused, resumed or
 * cancelled, this stub copies the whole file on the main looper and offers no such controls.
 */
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Firebase Storage download task: copies an object of the bucket folder into a
 * local file. The copy runs as one piece of work posted to the main looper; progress listeners are
 * told after each chunk, then the task succeeds or fails. The Task methods delegate to a real Task
 * from a TaskCompletionSource, so success and failure listeners run on the main thread.
 */
public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

    private static final int CHUNK_SIZE = 64 * 1024;

    private final StorageReference reference;
    private final File destination;
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    FileDownloadTask(StorageReference reference, File destination) {
        this.reference = reference;
        this.destination = destination;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        File object;
        try {
            object = reference.getObjectFile();
        } catch (Exception e) {
            source.setException(e);
            return;
        }

        long total = object.length();
        long transferred;
        try {
            transferred = copy(object, total);
        } catch (IOException e) {
            destination.delete();
            source.setException(e);
            return;
        }
        source.setResult(new TaskSnapshot(transferred, total));
    }

    private long copy(File object, long total) throws IOException {
        long transferred = 0;
        InputStream in = new FileInputStream(object);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[CHUNK_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    transferred += read;
                    reportProgress(new TaskSnapshot(transferred, total));
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (transferred == 0) {
            reportProgress(new TaskSnapshot(0, total));
        }
        return transferred;
    }

    private void reportProgress(TaskSnapshot snapshot) {
        List<OnProgressListener<? super TaskSnapshot>> listeners;
        synchronized (progressListeners) {
            listeners = new ArrayList<>(progressListeners);
        }
        for (OnProgressListener<? super TaskSnapshot> listener : listeners) {
            listener.onProgress(snapshot);
        }
    }

    /**
     * Only this plain overload exists here; the Firebase class also takes an Executor or an
     * Activity for progress listeners, and here they run inside the copy loop on the main thread.
     */
    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        synchronized (progressListeners) {
            progressListeners.add(listener);
        }
        return this;
    }

    @Override
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        source.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public boolean isComplete() {
        return source.getTask().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        // Always false here, since nothing cancels the source.
        return source.getTask().isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return source.getTask().getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> exceptionType) throws X {
        return source.getTask().getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return source.getTask().getException();
    }

    /**
     * How far a download has come.
     */
    public static class TaskSnapshot {
        /**
         * Only byte counts here; the Firebase snapshot also gives its task, storage reference and
         * error.
         */
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
