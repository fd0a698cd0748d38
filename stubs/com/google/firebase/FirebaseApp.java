package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase app: initializeApp keeps the application context, which the other
 * Firebase stand-ins (Remote Config) read through getAppContext().
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Keeps the application context of the given context (the context itself when it has none).
     * A later call replaces the kept context.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        instance = new FirebaseApp(app != null ? app : context);
        return instance;
    }

    /**
     * @return the context kept by initializeApp, or null when it was never called
     */
    public static synchronized Context getAppContext() {
        return instance == null ? null : instance.applicationContext;
    }
}
