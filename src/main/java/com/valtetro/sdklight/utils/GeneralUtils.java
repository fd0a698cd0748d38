/*
 * Reads one value from the application's manifest meta-data through the PackageManager.
 */
package com.valtetro.sdklight.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GeneralUtils {

    /**
     * The application's meta-data value for the key, from the manifest; null when there is none.
     */
    public static String getValueFromManifest(Context c, String key) {
        try {
            ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Any value type is returned as text, so integer meta-data 5 comes back as "5". A
            // missing key, a missing bundle or an unknown package all give null.
            if (metaData != null && metaData.get(key) != null) {
                return metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
