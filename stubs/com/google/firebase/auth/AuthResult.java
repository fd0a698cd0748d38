package com.google.firebase.auth;

/**
 * Stand-in for the result of a Firebase sign-in. The Auth stand-in never signs in, so no result
 * is ever made.
 */
public interface AuthResult {
}
