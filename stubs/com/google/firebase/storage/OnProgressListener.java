package com.google.firebase.storage;

/**
 * Stand-in for the Firebase Storage progress callback: told how far a transfer has come.
 */
public interface OnProgressListener<T> {

    void onProgress(T snapshot);
}
