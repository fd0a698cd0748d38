package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the Firebase Auth client: there is no sign-in service here, so nobody is signed
 * in and signInAnonymously() answers with a failed Task.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * @return always null: no user is ever signed in
     */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    /**
     * @return a failed Task; its listeners run on the main thread
     */
    public Task<AuthResult> signInAnonymously() {
        return Tasks.forException(new Exception("No sign-in service here: anonymous sign-in is not available"));
    }
}
