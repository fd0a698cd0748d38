package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric crash-service set-up: with() accepts the kits and starts nothing, as
 * there is no crash service here.
 */
public class Fabric {

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
