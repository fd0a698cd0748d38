package com.google.firebase.remoteconfig;

/**
 * Stand-in for the Firebase Remote Config state info: reports the settings in use.
 */
public interface FirebaseRemoteConfigInfo {

    FirebaseRemoteConfigSettings getConfigSettings();
}
