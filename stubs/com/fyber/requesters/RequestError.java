package com.fyber.requesters;

/**
 * Stand-in for the Fyber request errors: only the one the app reports.
 */
public enum RequestError {
    SDK_NOT_STARTED("The SDK has not been started");

    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
