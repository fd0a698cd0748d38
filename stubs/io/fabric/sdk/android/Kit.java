package io.fabric.sdk.android;

/**
 * Stand-in for a Fabric kit: a service that Fabric.with starts. Here a kit does nothing.
 */
public abstract class Kit {
}
