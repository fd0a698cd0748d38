package com.google.firebase.auth;

/**
 * Stand-in for a signed-in Firebase user. The Auth stand-in never has one.
 */
public abstract class FirebaseUser {

    public abstract String getEmail();
}
