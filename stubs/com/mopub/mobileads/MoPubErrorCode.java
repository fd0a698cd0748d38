package com.mopub.mobileads;

/**
 * Stand-in for the MoPub error codes: why an ad did not load.
 */
public enum MoPubErrorCode {
    NO_FILL
}
